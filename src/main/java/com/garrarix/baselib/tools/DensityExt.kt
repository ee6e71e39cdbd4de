package com.garrarix.baselib.tools

/**
 * dp 转 px，保留小数（用于圆角半径、描边宽度等 Float 参数）
 */
fun Float.dip2px(): Float = this * DensityUtils.getDensity()
