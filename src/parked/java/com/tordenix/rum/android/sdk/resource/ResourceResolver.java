/*
 * Turns drawables into compressed WebP images whose id is the MD5 of the encoded bytes, and tracks
 * which ids still wait for upload. A drawable is copied or drawn into a bitmap, shrunk so its
 * longer side fits maxDimension, and compressed at quality. The result is then hashed and checked
 * against the in-memory uploaded set and the optional persistent hash store. New images go to the
 * upload sink with their bytes and their id is held in pendingHashes, while known or
 * already-pending ones come back as id and size only. markUploaded moves an id from pending to
 * uploaded and records it in the store, so later encodes of the same image skip the bytes.
 */
package com.tordenix.rum.android.sdk.resource;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.tordenix.rum.android.sdk.log.Logger2;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ResourceResolver {

    public static final String TAG = "ResourceResolver";
    public static final String MIME_PNG = "image/png";
    public static final String MIME_WEBP = "image/webp";

    // 默认图片压缩质量：0-100
    public static final int DEFAULT_QUALITY = 80;

    // 默认图片最大边长：1000 像素
    public static final int DEFAULT_MAX_SIZE = 1000;

    // 当前生效的最大边长（像素），以及压缩质量（0-100）
    public volatile int maxDimension = DEFAULT_MAX_SIZE;
    public volatile int quality = DEFAULT_QUALITY;

    // 已上传集合（进程级），不随单页清理清空；仅由 clearUploaded 显式清空。
    public final Set<String> uploadedHashes = Collections.synchronizedSet(new HashSet<>());

    // 持久化"已上传资源元数据"存储（跨进程生命周期）
    public volatile ResourceHashStore hashStore;

    // 待上传的资源 id
    public final Set<String> pendingHashes = Collections.synchronizedSet(new HashSet<>());

    // 资源上传接收端
    public volatile ResourceUploadSink uploadSink;

    /**
     * The store is read on every encode and written by markUploaded. Leaving it null limits
     * de-duplication to the in-memory sets.
     */
    public void setHashStore(ResourceHashStore store) {
        this.hashStore = store;
    }

    public void setMaxDimension(int maxDimension) {
        // Zero or negative values are ignored and the previous limit stays.
        if (maxDimension > 0) {
            this.maxDimension = maxDimension;
        }
    }

    public void setQuality(int quality) {
        // Values outside 0 to 100 are ignored. An accepted value is passed straight to
        // Bitmap.compress.
        if (quality >= 0 && quality <= 100) {
            this.quality = quality;
        }
    }

    public int getMaxDimension() {
        return maxDimension;
    }

    public int getQuality() {
        return quality;
    }

    /**
     * 设置资源上传接收端。
     * <p>
     * 设置后，新编码的资源（数据 + 关联信息）会交给接收端；未设置时不分发。
     */
    public void setUploadSink(ResourceUploadSink sink) {
        this.uploadSink = sink;
    }

    /**
     * 复制 Drawable（通过 ConstantState 新建并 mutate，保留原边界）
     *
     * @param drawable Drawable 对象
     * @param label    标签名
     * @return Drawable 副本，如果失败返回 null
     */
    public Drawable copyDrawable(Drawable drawable, String label) {
        if (drawable == null) {
            return null;
        }
        try {
            // Without a ConstantState there is no way to build an independent instance, so the
            // method gives up with null.
            Drawable.ConstantState constantState = drawable.getConstantState();
            if (constantState == null) {
                return null;
            }
            Drawable newDrawable = constantState.newDrawable();
            // mutate gives the copy its own state, so later changes such as setBounds do not reach
            // other drawables that share the source's state.
            Drawable mutated = newDrawable.mutate();
            Rect bounds = drawable.getBounds();
            // Copying the bounds makes the copy report the same size and position as the source.
            mutated.setBounds(bounds);
            return mutated;
        } catch (Exception e) {
            Logger2.warn(TAG, "Failed to copy drawable: %s, error: %s", label, e.getMessage());
            return null;
        }
    }

    /**
     * 解析资源：与 resolveDrawable 相同的转换 + 编码流程
     *
     * @param drawable Drawable 对象
     * @param label    标签名
     * @return ImageResource 对象，如果失败返回 null
     */
    public ImageResource resolveResource(Drawable drawable, String label) {
        if (drawable == null) {
            return null;
        }
        // The bitmap returned here is always a copy or a freshly drawn one, and encodeResource
        // recycles it when done.
        Bitmap bitmap = drawableToBitmap(drawable);

        if (bitmap == null) {
            return null;
        }

        return encodeResource(bitmap, label);
    }

    /**
     * 完整解析资源：转换 + 编码 + 返回 ImageResource
     * Drawable → Bitmap → 缩小 → 压缩 → 计算MD5 → 生成ImageResource
     *
     * @param copiedDrawable Drawable 副本
     * @param label          标签名
     * @return ImageResource 对象，如果失败返回 null
     */
    public ImageResource resolveDrawable(Drawable copiedDrawable, String label) {
        if (copiedDrawable == null) {
            return null;
        }
        Bitmap bitmap = drawableToBitmap(copiedDrawable);
        
        if (bitmap == null) {
            return null;
        }

        return encodeResource(bitmap, label);
    }

    /**
     * 将 Bitmap 编码为 WebP 格式、计算 MD5、生成 ImageResource 对象
     *
     * @param bitmap Bitmap 对象
     * @param label       标签名
     * @return ImageResource 对象，如果失败返回 null
     */
    public final ImageResource encodeResource(Bitmap bitmap, String label) {

        // The finally block recycles whatever bitmap the local variable holds when the method
        // ends, on success, early return or exception.
        try {
            if (bitmap == null || bitmap.isRecycled()) {
                Logger2.warn(TAG, "Bitmap is null or recycled, cannot encode: %s", label);
                return null;
            }

            // scaleBitmap recycles its input when it returns a different bitmap. Reassigning the
            // local keeps the finally block and the size reads pointing at the live one.
            bitmap = scaleBitmap(bitmap, maxDimension);
            if (bitmap == null || bitmap.isRecycled()) {
                Logger2.warn(TAG, "Failed to limit bitmap size: %s", label);
                return null;
            }

            // 用配置的质量压缩为 WebP（0-100，0 为最压缩，100 为最清晰）
            byte[] dataBytes = compressWebP(bitmap, quality);
            if (dataBytes == null || dataBytes.length == 0) {
                Logger2.warn(TAG, "Failed to compress bitmap to WebP: %s", label);
                return null;
            }

            // Hashing the compressed bytes means the same picture at another size or quality
            // setting gets a different id.
            String md5 = md5Hex(dataBytes);
            if (md5 == null) {
                Logger2.warn(TAG, "Failed to calculate MD5: %s", label);
                return null;
            }

            // 去重：md5 集合
            ResourceHashStore store = this.hashStore;
            // A known id returns with null bytes, so getDataSize gives 0. The sink is not called
            // and the pending set is not touched.
            if (uploadedHashes.contains(md5) || (store != null && store.contains(md5))) {
                // 复用形态：无数据，仅携带 id 与尺寸
                return new ImageResource(md5, null, bitmap.getWidth(), bitmap.getHeight(),
                        MIME_WEBP);
            }

            ImageResource result = new ImageResource(
                    md5,
                    dataBytes,
                    bitmap.getWidth(),
                    bitmap.getHeight(),
                    MIME_WEBP
            );

            // 通过资源上传接收端分发；在 markUploaded 之前不会进入"已上传"集合。
            ResourceUploadSink sink = this.uploadSink;

            // 标记为待上传，避免同一资源重复入队
            boolean queued = false;
            if (sink != null) {
                // The check and the insert happen under the set's monitor, so two threads encoding
                // the same image cannot both queue it. The second one gets the id-only form.
                synchronized (pendingHashes) {
                    if (!pendingHashes.contains(md5)) {
                        pendingHashes.add(md5);
                        queued = true;
                    } else {
                        // 复用形态
                        Logger2.debug(TAG,
                                "Resource already queued for upload (MD5=%s), reusing id",
                                md5);
                        return new ImageResource(md5, null, bitmap.getWidth(),
                                bitmap.getHeight(), MIME_WEBP);
                    }
                }
            }

            // A rejecting sink frees the pending slot so a later encode can offer the image again.
            // The full result with bytes is still returned.
            if (sink != null && !sink.accept(result)) {
                if (queued) {
                    pendingHashes.remove(md5);
                }
                Logger2.warn(TAG,
                        "Resource upload sink unavailable or rejected resource: MD5=%s",
                        md5);
            } else if (sink == null) {
                // With no sink the id is recorded nowhere, so each later encode of the same image
                // returns its bytes again.
                Logger2.warn(TAG,
                        "Resource upload sink unavailable or rejected resource: MD5=%s",
                        md5);
            }

            Logger2.debug(TAG,
                    "Resolved resource: MD5=%s, size=%d bytes, dimensions=%dx%d",
                    md5, dataBytes.length, bitmap.getWidth(), bitmap.getHeight());

            return result;
        } catch (Exception e) {
            Logger2.error(TAG,
                    "Failed to encode bitmap: %s, error: %s", label, e.getMessage());
            return null;
        } finally {
            // The dimensions were read into the result before this point, so recycling does not
            // affect the returned object.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    public final Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bm = null;
        // A BitmapDrawable's bitmap is copied instead of used directly, so the later recycle in
        // encodeResource does not hit the bitmap the drawable still holds.
        if (drawable instanceof BitmapDrawable) {
            bm = ((BitmapDrawable) drawable).getBitmap();
        }
        // 能直接从 BitmapDrawable 获取 Bitmap 时，复制一份使用
        if (bm != null && !bm.isRecycled()) {
            try {
                Bitmap.Config config = bm.getConfig();
                // config 为 null 时使用 ARGB_8888
                if (config == null) {
                    config = Bitmap.Config.ARGB_8888;
                }
                // 尝试复制，如果抛异常则降级到渲染方式
                return bm.copy(config, false);
            } catch (Exception e) {
                // 复制失败，降级到渲染方式
                Logger2.warn(TAG, "Failed to copy bitmap, falling back to draw method: %s", e.getMessage());
            }
        }
        // This is the fallback for other drawables or a failed copy: render at intrinsic size.
        // Drawables with no intrinsic size report -1 and are rejected.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // 无法确定宽高时无法绘制
        if (width <= 0 || height <= 0) {
            Logger2.warn(TAG, "Invalid drawable dimensions: %dx%d", width, height);
            return null;
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // setBounds changes the drawable passed in. Passing a mutated copy from copyDrawable
        // leaves the original instance's bounds alone.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public final Bitmap scaleBitmap(Bitmap bitmap, int maxSize) {
        if (bitmap == null || bitmap.isRecycled()) {
            Logger2.warn(TAG, "Bitmap is null or recycled, cannot limit size");
            return null;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        
        // 检查是否需要缩放
        if (width <= maxSize && height <= maxSize) {
            return bitmap;
        }

        // 计算缩放比例，保持宽高比
        float scale = maxSize / (float) Math.max(width, height);
        // For example, 3000x1500 with maxSize 1000 gives a scale of 1000/3000 and a result of
        // 1000x500. Math.max stops a thin side from truncating to 0, so 5000x2 becomes 1000x1, not
        // 1000x0.
        int newWidth = Math.max(1, (int) (width * scale));
        int newHeight = Math.max(1, (int) (height * scale));

        Logger2.debug(TAG, "Scaling bitmap from %dx%d to %dx%d", width, height, newWidth, newHeight);

        // 创建缩放后的 bitmap
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, 
                true); // 使用 filter=true 获得更好的质量

        // 如果缩放后的 bitmap 与原始 bitmap 不同，回收原始的
        if (scaledBitmap != bitmap) {
            // The input is recycled here, so the caller must not use it after a different bitmap
            // is returned.
            bitmap.recycle();
        }

        return scaledBitmap;
    }

    public final byte[] compressWebP(Bitmap bitmap, int quality) {
        if (bitmap == null || bitmap.isRecycled()) {
            Logger2.warn(TAG, "Bitmap is null or recycled, cannot compress");
            return null;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // Output goes only to the in-memory stream. A false return from compress is treated
            // like an exception and yields null.
            boolean success = bitmap.compress(Bitmap.CompressFormat.WEBP, quality, baos);
            if (!success) {
                Logger2.warn(TAG, "Failed to compress bitmap to WebP");
                return null;
            }
            return baos.toByteArray();
        } catch (Exception e) {
            Logger2.error(TAG, "Error compressing bitmap to WebP: %s", e.getMessage());
            return null;
        } finally {
            try {
                baos.close();
            } catch (Exception e) {
                // ignore
            }
        }
    }

    public final String md5Hex(byte[] bytes) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes two lowercase hex digits, negative bytes included, so every id
                // is 32 characters long.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            Logger2.error(TAG, "Failed to calculate MD5: %s", e.getMessage());
            return null;
        }
    }

    public int getUploadedCount() {
        return uploadedHashes.size();
    }

    /**
     * 获取当前状态摘要
     */
    public String getStatusSummary() {
        return String.format("Uploaded: %d resources, PendingIds: %d resources",
                uploadedHashes.size(),
                pendingHashes.size());
    }

    public Map<String, ImageResource> getPendingResources() {
        Map<String, ImageResource> result = new HashMap<>();
        // Iterating a synchronized set requires holding its monitor.
        synchronized (pendingHashes) {
            for (String md5 : pendingHashes) {
                // Pending entries carry only the id, with null bytes, zero width and height, and
                // the WebP type. The bytes themselves went to the sink at encode time.
                result.put(md5, new ImageResource(md5, null, 0, 0, MIME_WEBP));
            }
        }
        return result;
    }

    public void markUploaded(String md5) {
        // After this call the id is found by the uploaded check in encodeResource, so later
        // encodes return the id-only form.
        pendingHashes.remove(md5);
        uploadedHashes.add(md5);
        // 双写持久化，跨进程去重真源
        ResourceHashStore store = this.hashStore;
        if (store != null) {
            // The store keeps the id after clearUploaded empties the in-memory set, and across
            // restarts until the store's file expires.
            store.addHash(md5);
        }
        Logger2.debug(TAG, "Marked resource as uploaded: MD5=%s", md5);
    }

    public void clearPending() {
        // Only the ids are dropped. Ids not yet uploaded are offered to the sink again on their
        // next encode.
        pendingHashes.clear();
        Logger2.debug(TAG, "Cleared pending resource id set");
    }

    /**
     * 只记录日志，不清空缓存
     */
    public void retainCache() {
        Logger2.debug(TAG,
                "Resource cache retained (persistent queue + uploaded-dedup set survive page cleanup)");
    }

    /**
     * 显式清空内存中的已上传去重集合（不影响持久化 hashStore）。
     */
    public void clearUploaded() {
        uploadedHashes.clear();
        Logger2.debug(TAG, "Cleared in-memory uploaded-dedup set");
    }
}
