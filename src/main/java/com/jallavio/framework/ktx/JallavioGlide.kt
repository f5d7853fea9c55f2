/*
 * Loads an image into an ImageView through one Glide request built from the parameters. The steps
 * run in a fixed order: choose the load source, set memory and disk caching, add placeholder and
 * error images and priority, apply at most one shape transform (circle, bordered circle or rounded
 * corners), optionally turn off animation, then load into the view. Each local helper takes the
 * builder and returns the next one, and the caller reassigns it, so the order of reassignments is
 * the order the options are applied. An exception thrown while the request is built or started
 * falls back to the bundled error drawable.
 */
@file:JvmName("JallavioGlide")

package com.jallavio.framework.ktx

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.jallavio.framework.R

/**
 * View的滤化函数，统一项目用Glide
 *
 * @param imageResource 图片资源，可以是Int，String，Drawable，Bitmap
 * @param skipMemoryCache 是否跳过内存缓存，默认跳过
 * @param circleCrop 是否制作圆形图片，如果是，则cornerRadius无效
 * @param cornerRadius 如果大于0则制作圆角，圆角大小为cornerRadius的值，单位dp
 * @param priority 优先级，默认HIGH
 * @param dontAnimate 跳过动画，默认false
 * @param placeholder 占位图
 * @param error 错误图
 */
@JvmOverloads
fun ImageView.glide(
    imageResource: Any?,
    skipMemoryCache: Boolean = true,
    circleCrop: Boolean = false,
    borderWidth: Float = 0f,
    borderColor: Int = Color.TRANSPARENT,
    cornerRadius: Int = 0,
    priority: Priority = Priority.HIGH,
    dontAnimate: Boolean = false,
    placeholder: Any? = R.drawable.ic_glide_placeholder,
    error: Any? = R.drawable.ic_glide_error
) =
    try {
        // Picks Glide's load overload by runtime type; any other value, null included, goes to the
        // generic overload.
        val load: RequestBuilder<*> = when (imageResource) {
            is Int -> Glide.with(context).load(imageResource)
            is String -> Glide.with(context).load(imageResource)
            is Bitmap -> Glide.with(context).load(imageResource)
            is Drawable -> Glide.with(context).load(imageResource)
            else -> Glide.with(context).load(imageResource)
        }
        // The disk cache follows the memory flag: skipping the memory cache also turns off disk
        // caching (NONE), otherwise only the transformed resource is cached (RESOURCE).
        var builder = load.skipMemoryCache(skipMemoryCache).diskCacheStrategy(
            if (skipMemoryCache) {
                DiskCacheStrategy.NONE
            } else {
                DiskCacheStrategy.RESOURCE
            }
        )

        // An Int is used as a drawable resource id, a Drawable as is, and a Bitmap wrapped in a
        // BitmapDrawable with system resources; if ensureBitmapCanDraw or the wrap throws, plain
        // white is used; any other type, null included, leaves the builder unchanged.
        fun applyPlaceHolder(builder: RequestBuilder<*>): RequestBuilder<*> {
            return when (placeholder) {
                is Int -> builder.placeholder(placeholder)
                is Drawable -> builder.placeholder(placeholder)
                is Bitmap -> builder.placeholder(
                    try {
                        BitmapDrawable(
                            Resources.getSystem(),
                            placeholder.ensureBitmapCanDraw()
                        )
                    } catch (e: Exception) {
                        ColorDrawable(Color.WHITE)
                    }
                )
                else -> builder
            }
        }

        // Same type rules as applyPlaceHolder, but for the image shown when loading fails.
        fun applyError(builder: RequestBuilder<*>): RequestBuilder<*> {
            return when (error) {
                is Int -> builder.error(error)
                is Drawable -> builder.error(error)
                is Bitmap -> builder.error(
                    try {
                        BitmapDrawable(
                            Resources.getSystem(),
                            error.ensureBitmapCanDraw()
                        )
                    } catch (e: Exception) {
                        ColorDrawable(Color.WHITE)
                    }
                )
                else -> builder
            }
        }

        builder = applyPlaceHolder(builder)
        builder = applyError(builder)
        builder = builder.priority(priority)

        fun circleCrop(requestBuilder: RequestBuilder<*>): RequestBuilder<*> {
            if (circleCrop) {
                // A border is drawn only when the width is positive and the color is not
                // transparent; e.g. borderWidth 2f with Color.TRANSPARENT still gives a plain
                // circle crop.
                return if (borderWidth <= 0 || borderColor == Color.TRANSPARENT) {
                    //无边框圆形图片
                    requestBuilder.apply(RequestOptions.circleCropTransform())
                } else {
                    //有边框圆形图片
                    requestBuilder.transform(CircleBorderTransform(borderWidth, borderColor))
                }
            }
            return requestBuilder
        }

        fun roundedCrop(requestBuilder: RequestBuilder<*>): RequestBuilder<*> {
            // Runs only when circle crop is off, so at most one shape transform is applied.
            // CenterCrop runs first, then RoundedCorners with the radius converted from dp to px
            // with system metrics, e.g. 8 dp at density 2.0 gives 16 px, truncated by toInt.
            return if (!circleCrop && cornerRadius > 0) {
                requestBuilder.transform(
                    CenterCrop(),
                    RoundedCorners(
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            cornerRadius.toFloat(),
                            Resources.getSystem().displayMetrics
                        ).toInt()
                    )
                )
            } else {
                requestBuilder
            }
        }

        builder = circleCrop(builder)
        builder = roundedCrop(builder)

        fun applyDontAnimate(builder: RequestBuilder<*>): RequestBuilder<*> {
            var newBuilder = builder
            if (dontAnimate) {
                newBuilder = newBuilder.dontAnimate()
            }
            return newBuilder
        }

        builder = applyDontAnimate(builder)

        // Starts the request; a later Glide request into the same view replaces this one.
        builder.into(this)
    } catch (tr: Exception) {
        // Only exceptions thrown synchronously land here; failures during the asynchronous load
        // show the image set by applyError.
        setImageResource(R.drawable.ic_glide_error)
        tr.printStackTrace()
    }
