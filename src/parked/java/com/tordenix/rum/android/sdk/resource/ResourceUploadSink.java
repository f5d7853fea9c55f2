package com.tordenix.rum.android.sdk.resource;

/**
 * The resolver calls accept only with full-form resources, after marking the id pending.
 */
public interface ResourceUploadSink {

    /**
     * 接受一份已编码的资源。
     * <p>
     * 返回 {@code false}（未接收）时，解析器会释放相应的待上传占位。
     *
     * @param resource 已编码的资源（数据 + 关联信息）
     * @return 是否成功接收
     */
    boolean accept(ImageResource resource);
}
