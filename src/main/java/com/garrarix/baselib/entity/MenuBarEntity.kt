package com.garrarix.baselib.entity

/**
 * settings is a list of groups, each group its own list; my_assets is the only nullable field.
 */
class MenuBarEntity (
    /**
     *  常量: object 个人信息
     */
     val info:MenuBarInfo,
    /**
     *  常量: object 我的统计数据
     */
     val my_stats:ArrayList<MyStats>,
    /**
     *  常量: object 我的资产
     */
     val my_assets:MyAssets?,
    /**
     *  常量: object 其他设置
     */
      val settings:ArrayList<ArrayList<MySettingEntity>>


)
