package fiba.tv.livebasketball

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey

/**
 * Integer result is truncated: 100 px at density 2.75 gives 36, not 36.36.
 */
fun Int.toDp(): Int = (this / Resources.getSystem().displayMetrics.density).toInt()

fun Int.toPx(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()

fun Float.toSp(): Float = this / Resources.getSystem().displayMetrics.density

fun ImageView.loadUrl(context: Context?, url: String?) {
    // Glide keys cached images on this signature, so a new Utils.lastCacheTime value forces a
    // fresh load instead of a cached image.
    loadUrl(context, url, RequestOptions().signature(ObjectKey(Utils.lastCacheTime)))
}

fun ImageView.loadUrl(
    context: Context?,
    url: String?,
    options: RequestOptions
) {
    // With a null context or url nothing is requested and the view keeps whatever it showed
    // before.
    if (context != null && url != null) {
        Glide.with(context).load(url).apply(options).into(this)
    }
}

fun ImageView.loadUrl(
    context: Context?,
    url: String?,
    options: RequestOptions,
    listener: RequestListener<Drawable>
) {
    if (context != null && url != null) {
        Glide.with(context).load(url).apply(options).listener(listener).into(this)
    }
}

fun RecyclerView.setDivider(@DrawableRes drawableRes: Int) {
    val dividerItemDecoration = DividerItemDecoration(
        context,
        DividerItemDecoration.VERTICAL
    )
    // If the drawable cannot be resolved, no divider is added at all.
    ContextCompat.getDrawable(context, drawableRes)?.let {
        dividerItemDecoration.setDrawable(
            it
        )
        addItemDecoration(dividerItemDecoration)
    }
}
