/*
 * Collects extension and top-level helpers shared by Java and Kotlin code. Several extensions have
 * a plain-parameter twin renamed with @JvmName, so Java calls such as dpIntOf(8) or colorIntOf(s)
 * reach them as static methods of the file's class while Kotlin keeps the extension form. Unit
 * conversions read the system display metrics rather than a given context's, except dp2Px when a
 * context is passed.
 */
package com.garrarix.baselib

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.support.v4.content.ContextCompat
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.garrarix.baselib.tools.ClipboardManagerUtils
import com.garrarix.baselib.tools.JMToast
import com.garrarix.baselib.tools.RnEnvUtils

/** Any environment but production (online, or none chosen): test, rd, ci and the pub stages. */
fun isTestEnvironment(): Boolean {
    val env = RnEnvUtils.getRnApiEnv()
    // equals with ignoreCase true, so "ONLINE" also counts as production; a null or empty env also
    // counts as not test.
    return !env.isNullOrEmpty() && !"online".equals(env, true)
}

/** The developers' environments (rd, rd-tencent ...). */
fun isRdEnvironment(): Boolean = RnEnvUtils.getRnApiEnv()?.startsWith("rd", true) == true

/** Shows the view; hides it as GONE when [isGone], else as INVISIBLE. */
fun View.setVisible(isVisible: Boolean, isGone: Boolean = false) {
    // INVISIBLE keeps the view's layout space and GONE frees it, so the default false leaves
    // siblings in place when the view is hidden.
    visibility = if (isVisible) View.VISIBLE else if (isGone) View.GONE else View.INVISIBLE
}

fun View.isVisible(): Boolean = visibility == View.VISIBLE

fun setTextWithVisible(textView: TextView, text: CharSequence?) {
    textView.text = text
    // isGone is true, so a null or empty text also frees the view's space.
    textView.setVisible(!text.isNullOrEmpty(), true)
}

fun ViewGroup.inflate(layoutId: Int, parent: ViewGroup? = this, attachToRoot: Boolean = false): View =
    LayoutInflater.from(context).inflate(layoutId, parent, attachToRoot)

fun View.inflate(layoutId: Int, parent: ViewGroup? = null, attachToRoot: Boolean = false): View =
    LayoutInflater.from(context).inflate(layoutId, parent, attachToRoot)

private val density: Float get() = Resources.getSystem().displayMetrics.density

/**
 * Adding 0.5 before truncating rounds to nearest: 5 dp at density 1.5 is 7.5, plus 0.5 gives 8.0,
 * so 8 px rather than the truncated 7.
 */
val Int.dpInt: Int get() = (this * density + 0.5f).toInt()

val Int.dpFloat: Float get() = this * density

val Int.spFloat: Float
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, toFloat(), Resources.getSystem().displayMetrics)

@JvmName("dpIntOf")
fun getDpInt(dp: Int): Int = dp.dpInt

@JvmName("dpFloatOf")
fun getDpFloat(dp: Int): Float = dp.dpFloat

/**
 * A passed context's density wins; with null it falls back to the system density, which
 * dp2Px(Float) always uses.
 */
fun Float.dp2Px(context: Context? = null): Float =
    this * (context?.resources?.displayMetrics?.density ?: density)

fun dp2Px(dp: Float): Float = dp.dp2Px()

fun getScreenHeight(): Int = Resources.getSystem().displayMetrics.heightPixels

fun Int.color(context: Context): Int = ContextCompat.getColor(context, this)

@JvmName("colorOf")
fun color(colorRes: Int, context: Context): Int = colorRes.color(context)

/** "#RRGGBB" (or without '#') to a colour int; black when blank or unreadable. */
fun String?.getColorIntByString(): Int {
    if (isNullOrBlank()) return Color.BLACK
    return try {
        // Only a hex form is prefixed with "#"; a name such as "red" becomes "#red", parseColor
        // throws IllegalArgumentException, and the result is black.
        Color.parseColor(if (startsWith("#")) this else "#$this")
    } catch (e: IllegalArgumentException) {
        Color.BLACK
    }
}

@JvmName("colorIntOf")
fun getColorIntByString(color: String?): Int = color.getColorIntByString()

fun String?.getValueOrBlank(): String = this ?: ""

fun ImageView.load(url: String?) {
    Glide.with(context).load(url).into(this)
}

fun ImageView.load(url: String?, placeholderRes: Int) {
    // The same resource is shown while loading and when loading fails.
    Glide.with(context).load(url).apply(RequestOptions().placeholder(placeholderRes).error(placeholderRes)).into(this)
}

fun TextView.dinFont() {
    typeface = Typeface.createFromAsset(context.assets, "fonts/DINCondensedBold.ttf")
}

@JvmName("dinFontOf")
fun dinFont(textView: TextView) = textView.dinFont()

fun String?.toast() = JMToast.show(this)

@JvmName("toastOf")
fun toast(msg: String?) = JMToast.show(msg)

fun Any?.log(prefix: String = "") {
    Log.d("KtExt", prefix + this)
}

fun log(any: Any?) = any.log()

fun Context.copyClipboard(isJump: Boolean, content: String?) {
    ClipboardManagerUtils.instance().copyClipboard(this, isJump, content)
}

@Suppress("UNCHECKED_CAST")
fun <T : DeepCloneable<*>> T.deepCopy(): T = copy() as T

/**
 * The list is new, sized to the source, and each element is the object returned by that element's
 * copy.
 */
@Suppress("UNCHECKED_CAST")
fun <T : DeepCloneable<*>> List<T>.deepCopy(): ArrayList<T> = mapTo(ArrayList(size)) { it.copy() as T }
