// Stand-in for Anko 0.10 (org.jetbrains.anko, commons + layouts): the view DSL, lparams and view property helpers the app uses.
@file:Suppress("unused", "FunctionName", "ClassName")

package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

const val matchParent: Int = ViewGroup.LayoutParams.MATCH_PARENT
const val wrapContent: Int = ViewGroup.LayoutParams.WRAP_CONTENT

private fun noGetter(): Nothing = throw UnsupportedOperationException("Property does not have a getter")

/** A UI written with the DSL for an owner (usually an activity). */
interface AnkoComponent<in T> {
    fun createView(ui: AnkoContext<T>): View
}

/** The DSL root: holds the context, the owner and the one top view added to it. */
interface AnkoContext<out T> : ViewManager {
    val ctx: Context
    val owner: T
    val view: View

    override fun updateViewLayout(view: View, params: ViewGroup.LayoutParams) {
        throw UnsupportedOperationException()
    }

    override fun removeView(view: View) {
        throw UnsupportedOperationException()
    }

    companion object {
        fun create(ctx: Context, setContentView: Boolean = false): AnkoContext<Context> =
                AnkoContextImpl(ctx, ctx, setContentView)

        fun <T> create(ctx: Context, owner: T, setContentView: Boolean = false): AnkoContext<T> =
                AnkoContextImpl(ctx, owner, setContentView)
    }
}

open class AnkoContextImpl<T>(
        override val ctx: Context,
        override val owner: T,
        private val setContentView: Boolean
) : AnkoContext<T> {
    private var myView: View? = null

    override val view: View
        get() = myView ?: throw IllegalStateException("View was not set previously")

    override fun addView(view: View?, params: ViewGroup.LayoutParams?) {
        if (view == null) return
        if (myView != null) throw IllegalStateException("View is already set: $myView")
        myView = view
        if (setContentView) {
            val c = ctx
            // Only an Activity context can take the content view here. Anko's own AnkoContextImpl
            // also unwraps a ContextWrapper down to its base context before it throws.
            if (c is Activity) c.setContentView(view) else throw IllegalStateException("$c is not an Activity")
        }
    }
}

/** Builds the component's view and sets it as the activity's content view. */
fun <T : Activity> AnkoComponent<T>.setContentView(activity: T): View =
        createView(AnkoContextImpl(activity, activity, true))

object AnkoInternals {
    fun getContext(manager: ViewManager): Context = when (manager) {
        is ViewGroup -> manager.context
        is AnkoContext<*> -> manager.ctx
        else -> throw IllegalStateException("$manager is neither a ViewGroup nor an AnkoContext")
    }

    fun <T : View> addView(manager: ViewManager, view: T) {
        when (manager) {
            is ViewGroup -> manager.addView(view)
            is AnkoContext<*> -> manager.addView(view, null)
            else -> throw IllegalStateException("$manager is neither a ViewGroup nor an AnkoContext")
        }
    }
}

/** Creates a view with [factory], runs [init] on it and adds it to this manager. */
inline fun <T : View> ViewManager.ankoViewInternal(factory: (Context) -> T, init: T.() -> Unit): T {
    val view = factory(AnkoInternals.getContext(this))
    view.init()
    AnkoInternals.addView(this, view)
    return view
}

// ---- layouts with lparams ----

open class _RelativeLayout(ctx: Context) : RelativeLayout(ctx) {
    inline fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent,
                                    init: RelativeLayout.LayoutParams.() -> Unit = {}): T {
        val lp = RelativeLayout.LayoutParams(width, height)
        lp.init()
        this.layoutParams = lp
        return this
    }
}

open class _LinearLayout(ctx: Context) : LinearLayout(ctx) {
    inline fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent,
                                    init: LinearLayout.LayoutParams.() -> Unit = {}): T {
        val lp = LinearLayout.LayoutParams(width, height)
        lp.init()
        this.layoutParams = lp
        return this
    }

    inline fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent, weight: Float,
                                    init: LinearLayout.LayoutParams.() -> Unit = {}): T {
        val lp = LinearLayout.LayoutParams(width, height, weight)
        lp.init()
        this.layoutParams = lp
        return this
    }
}

inline fun ViewManager.relativeLayout(init: _RelativeLayout.() -> Unit): RelativeLayout =
        ankoViewInternal({ _RelativeLayout(it) }, init)

inline fun ViewManager.linearLayout(init: _LinearLayout.() -> Unit): LinearLayout =
        ankoViewInternal({ _LinearLayout(it) }, init)

/** A LinearLayout that starts vertical. */
inline fun ViewManager.verticalLayout(init: _LinearLayout.() -> Unit): LinearLayout =
        ankoViewInternal({ _LinearLayout(it).apply { orientation = LinearLayout.VERTICAL } }, init)

inline fun ViewManager.view(init: View.() -> Unit = {}): View = ankoViewInternal({ View(it) }, init)
inline fun ViewManager.textView(init: TextView.() -> Unit = {}): TextView = ankoViewInternal({ TextView(it) }, init)
inline fun ViewManager.editText(init: EditText.() -> Unit = {}): EditText = ankoViewInternal({ EditText(it) }, init)
inline fun ViewManager.button(init: Button.() -> Unit = {}): Button = ankoViewInternal({ Button(it) }, init)
inline fun ViewManager.imageView(init: ImageView.() -> Unit = {}): ImageView = ankoViewInternal({ ImageView(it) }, init)
inline fun ViewManager.imageButton(init: ImageButton.() -> Unit = {}): ImageButton = ankoViewInternal({ ImageButton(it) }, init)

/** Themed variants: the view is created in a context wrapping [theme] (0 keeps the parent's). */
fun themedContext(ctx: Context, theme: Int): Context =
        if (theme == 0) ctx else android.view.ContextThemeWrapper(ctx, theme)

inline fun ViewManager.button(theme: Int, init: Button.() -> Unit): Button =
        ankoViewInternal({ Button(themedContext(it, theme)) }, init)

inline fun ViewManager.imageButton(theme: Int, init: ImageButton.() -> Unit): ImageButton =
        ankoViewInternal({ ImageButton(themedContext(it, theme)) }, init)

// ---- RelativeLayout.LayoutParams rules ----

fun RelativeLayout.LayoutParams.above(id: Int) = addRule(RelativeLayout.ABOVE, id)
fun RelativeLayout.LayoutParams.below(id: Int) = addRule(RelativeLayout.BELOW, id)
fun RelativeLayout.LayoutParams.bottomOf(id: Int) = addRule(RelativeLayout.BELOW, id)
fun RelativeLayout.LayoutParams.topOf(id: Int) = addRule(RelativeLayout.ABOVE, id)
fun RelativeLayout.LayoutParams.leftOf(id: Int) = addRule(RelativeLayout.LEFT_OF, id)
fun RelativeLayout.LayoutParams.rightOf(id: Int) = addRule(RelativeLayout.RIGHT_OF, id)
fun RelativeLayout.LayoutParams.alignParentTop() = addRule(RelativeLayout.ALIGN_PARENT_TOP)
fun RelativeLayout.LayoutParams.alignParentBottom() = addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
fun RelativeLayout.LayoutParams.alignParentLeft() = addRule(RelativeLayout.ALIGN_PARENT_LEFT)
fun RelativeLayout.LayoutParams.alignParentRight() = addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
fun RelativeLayout.LayoutParams.alignParentStart() = addRule(RelativeLayout.ALIGN_PARENT_START)
fun RelativeLayout.LayoutParams.alignParentEnd() = addRule(RelativeLayout.ALIGN_PARENT_END)
fun RelativeLayout.LayoutParams.centerInParent() = addRule(RelativeLayout.CENTER_IN_PARENT)
fun RelativeLayout.LayoutParams.centerHorizontally() = addRule(RelativeLayout.CENTER_HORIZONTAL)
fun RelativeLayout.LayoutParams.centerVertically() = addRule(RelativeLayout.CENTER_VERTICAL)

// ---- dimensions ----

fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()
fun Context.dip(value: Float): Int = (value * resources.displayMetrics.density).toInt()
fun Context.sp(value: Int): Int = (value * resources.displayMetrics.scaledDensity).toInt()
fun View.dip(value: Int): Int = context.dip(value)
fun View.dip(value: Float): Int = context.dip(value)
fun View.sp(value: Int): Int = context.sp(value)
fun AnkoContext<*>.dip(value: Int): Int = ctx.dip(value)
fun AnkoContext<*>.dip(value: Float): Int = ctx.dip(value)

// ---- view properties ----

var View.backgroundResource: Int
    @Deprecated("no getter", level = DeprecationLevel.ERROR) get() = noGetter()
    set(v) = setBackgroundResource(v)

var View.backgroundColor: Int
    @Deprecated("no getter", level = DeprecationLevel.ERROR) get() = noGetter()
    set(v) = setBackgroundColor(v)

var View.backgroundColorResource: Int
    @Deprecated("no getter", level = DeprecationLevel.ERROR) get() = noGetter()
    set(v) = setBackgroundColor(ContextCompat.getColor(context, v))

var View.backgroundDrawable: Drawable?
    get() = background
    set(v) { background = v }

var TextView.textColor: Int
    @Deprecated("no getter", level = DeprecationLevel.ERROR) get() = noGetter()
    set(v) = setTextColor(v)

var TextView.textColorResource: Int
    @Deprecated("no getter", level = DeprecationLevel.ERROR) get() = noGetter()
    set(v) = setTextColor(ContextCompat.getColor(context, v))

/** Sets the text colour from a colour resource. */
fun TextView.setTextColor(colorRes: Int, fromResource: Boolean) {
    if (fromResource) setTextColor(ContextCompat.getColor(context, colorRes)) else setTextColor(colorRes)
}

var TextView.singleLine: Boolean
    @Deprecated("no getter", level = DeprecationLevel.ERROR) get() = noGetter()
    set(v) = setSingleLine(v)

var ImageView.imageResource: Int
    @Deprecated("no getter", level = DeprecationLevel.ERROR) get() = noGetter()
    set(v) = setImageResource(v)

var View.padding: Int
    @Deprecated("no getter", level = DeprecationLevel.ERROR) get() = noGetter()
    set(v) = setPadding(v, v, v, v)

var View.horizontalPadding: Int
    @Deprecated("no getter", level = DeprecationLevel.ERROR) get() = noGetter()
    set(v) = setPadding(v, paddingTop, v, paddingBottom)

var View.verticalPadding: Int
    @Deprecated("no getter", level = DeprecationLevel.ERROR) get() = noGetter()
    set(v) = setPadding(paddingLeft, v, paddingRight, v)

var ViewGroup.MarginLayoutParams.margin: Int
    @Deprecated("no getter", level = DeprecationLevel.ERROR) get() = noGetter()
    set(v) = setMargins(v, v, v, v)

var ViewGroup.MarginLayoutParams.horizontalMargin: Int
    @Deprecated("no getter", level = DeprecationLevel.ERROR) get() = noGetter()
    set(v) {
        leftMargin = v
        rightMargin = v
    }

var ViewGroup.MarginLayoutParams.verticalMargin: Int
    @Deprecated("no getter", level = DeprecationLevel.ERROR) get() = noGetter()
    set(v) {
        topMargin = v
        bottomMargin = v
    }

// ---- services ----

val Context.inputMethodManager: InputMethodManager
    get() = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
