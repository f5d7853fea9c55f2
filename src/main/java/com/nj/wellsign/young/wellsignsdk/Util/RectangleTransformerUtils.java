/*
 * Carries a parent rectangle's rotate-and-scale change over to its child rectangles. Each
 * rectangle is a five-point array: four corners with the bottom-left at index 0 and the top-right
 * at 2, plus the centre at index 4. calculateTransformedSubRectangles takes the angle from how the
 * bottom-left corner turns about the original centre, and the scale from the mean of two
 * edge-length ratios. It then rotates every child point about the original centre and scales it
 * from the transformed bottom-left. The deprecated calculateParentFromTransformedSubRects works
 * the other way, growing a parent so it encloses its children.
 */
package com.nj.wellsign.young.wellsignsdk.Util;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public class RectangleTransformerUtils {


    /**
     * 将变换矩阵应用到单个点上
     *
     * @param point   原始点坐标
     * @param center  变换中心点
     * @param angle   旋转角度（弧度）
     * @param scale   缩放比例
     * @param anchor  父矩形左下角
     * @param anchor2 父矩形右上角
     * @return 变换后的点坐标
     */
    private static PointF applyTransformToPoint(PointF point, PointF center, float angle, float scale,
                                                PointF anchor, PointF anchor2) {
        // 先旋转
        PointF rotatedPoint = rotatePoint(point, center, angle);
        // 再缩放
        return scalePoint(rotatedPoint, anchor, anchor2, scale);
    }

    /**
     * 将变换应用到子矩形的所有点
     *
     * @param points 原始子矩形的点数组（包含中心点）
     * @param center 变换中心点
     * @param angle  旋转角度（弧度）
     * @param scale  缩放比例
     * @param anchor  父矩形左下角
     * @param anchor2 父矩形右上角
     * @return 变换后的点数组
     */
    private static PointF[] applyTransformations(PointF[] points, PointF center, float angle, float scale,
                                                 PointF anchor, PointF anchor2) {
        // points may hold at most five entries. With fewer, the remaining slots of the result stay
        // null.
        PointF[] result = new PointF[5];
        for (int i = 0; i < points.length; i++) {
            result[i] = applyTransformToPoint(points[i], center, angle, scale, anchor, anchor2);
        }
        return result;
    }

    // 计算经过变换后的父矩形，需要输入子矩形被变换后的结果
    @Deprecated
    public static PointF[] calculateParentFromTransformedSubRects(
            PointF[] originalSubRectPoints,    // 子矩形原始点
            PointF[] transformedSubRectPoints, // 子矩形变换后点
            PointF[] parentPoints,             // 父矩形原始点
            float angle                        // 父子矩形变换的角度
    ) {
        // 参数校验
        if (originalSubRectPoints == null || transformedSubRectPoints == null || parentPoints == null)
            throw new IllegalArgumentException("输入参数不能为空");
        // Works in the parent's unrotated frame: it finds the box around the children's old and
        // new corners and pushes out the parent edges that the box passes. It then rotates the
        // result back and recomputes the centre.
        if (originalSubRectPoints.length != 5 || transformedSubRectPoints.length != 5 || parentPoints.length != 5)
            throw new IllegalArgumentException("每个矩形必须包含5个点坐标");
        // 1. 构建子矩形的原始和变换后点集合
        List<PointF> childAllPoints = new ArrayList<>();
        // Old and new corners are pooled so the enclosing box covers the children both before and
        // after the change.
        for (int i = 0; i < 4; i++) { // 只取四个角点，不含中心点
            childAllPoints.add(originalSubRectPoints[i]);
            childAllPoints.add(transformedSubRectPoints[i]);
        }
        // 2. 父矩形中心点
        PointF parentCenter = parentPoints[4];

        // 3. 逆向旋转，消除父矩形的旋转带来的影响
        List<PointF> rotatedChildPoints = new ArrayList<>();
        for (PointF p : childAllPoints) {
            rotatedChildPoints.add(rotatePoint(p, parentCenter, -angle));
        }

        // 4. 计算外接矩形范围
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE;
        float minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (PointF p : rotatedChildPoints) {
            minX = Math.min(minX, p.x);
            maxX = Math.max(maxX, p.x);
            minY = Math.min(minY, p.y);
            maxY = Math.max(maxY, p.y);
        }

        // 5. 逆向旋转父矩形
        List<PointF> rotatedParentPoints = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            rotatedParentPoints.add(rotatePoint(parentPoints[i], parentCenter, -angle));
        }

        // 6. 调整父矩形边界
        float leftOffset = Math.min(0, minX - rotatedParentPoints.get(0).x);
        float rightOffset = Math.max(0, maxX - rotatedParentPoints.get(1).x);
        float bottomOffset = Math.min(0, minY - rotatedParentPoints.get(0).y);
        float topOffset = Math.max(0, maxY - rotatedParentPoints.get(2).y);
        float[] offsetsX = new float[]{leftOffset, rightOffset, rightOffset, leftOffset};
        float[] offsetsY = new float[]{bottomOffset, bottomOffset, topOffset, topOffset};

        // 7. 重新旋转父矩形
        PointF[] resultParentPoints = new PointF[5];
        for (int i = 0; i < 4; i++) {
            PointF p = rotatedParentPoints.get(i);
            PointF adjustedPoint = new PointF(p.x + offsetsX[i], p.y + offsetsY[i]);
            resultParentPoints[i] = rotatePoint(adjustedPoint, parentCenter, angle);
        }

        // 8. 添加中心点
        resultParentPoints[4] = new PointF(
                (resultParentPoints[0].x + resultParentPoints[2].x) / 2,
                (resultParentPoints[0].y + resultParentPoints[2].y) / 2
        );

        return resultParentPoints;
    }


    //  计算缩放比例， 缩放比例相当于父矩形边长的缩放比例
    private static float calculateScaleFactor(PointF[] originalRect, PointF[] transformedRect) {
        // The 0→1 edge gives the x ratio and the 0→3 edge the y ratio, and their average is
        // returned. Example: 100x50 becoming 200x75 gives 2 and 1.5, so 1.75. A zero-length
        // original edge yields an infinite or NaN scale.
        float scaleX = (float) (Math.hypot(transformedRect[1].x - transformedRect[0].x, transformedRect[1].y - transformedRect[0].y)
                / Math.hypot(originalRect[1].x - originalRect[0].x, originalRect[1].y - originalRect[0].y));
        float scaleY = (float) (Math.hypot(transformedRect[3].x - transformedRect[0].x, transformedRect[3].y - transformedRect[0].y)
                / Math.hypot(originalRect[3].x - originalRect[0].x, originalRect[3].y - originalRect[0].y));
        return (scaleX + scaleY) / 2;
    }

    /**
     * Returns the difference of the two atan2 angles, unnormalised, so it lies in (-2π, 2π). The
     * rotation only uses its sine and cosine, so this is harmless. Example: u=(-1,-1) at -135° and
     * v=(1,-1) at -45° give +90°.
     */
    private static float calculateRotationAngle(PointF center, PointF originalPoint, PointF transformedPoint) {
        // 父矩形中心点
        float x1 = center.x, y1 = center.y;
        // 父矩形左下角点原始位置
        float x2 = originalPoint.x, y2 = originalPoint.y;
        // 父矩形左下角点变换后位置
        float x3 = transformedPoint.x, y3 = transformedPoint.y;

        // 计算向量
        float ux = x2 - x1, uy = y2 - y1;
        float vx = x3 - x1, vy = y3 - y1;

        // 计算向量的角度
        float angleU = (float) Math.atan2(uy, ux);
        float angleV = (float) Math.atan2(vy, vx);

        // 角度差即为旋转角度
        return angleV - angleU;
    }


    public static PointF[][] calculateTransformedSubRectangles(
            PointF[] originalParentPoints,    // 父矩形原始点
            PointF[] transformedParentPoints, // 父矩形变换后点
            PointF[][] originalSubRects      // 原始子矩形点数组
    ) {
        // 参数校验
        if (originalParentPoints == null || transformedParentPoints == null || originalSubRects == null)
            throw new IllegalArgumentException("输入参数不能为空");
        if (originalParentPoints.length != 5 || transformedParentPoints.length != 5)
            throw new IllegalArgumentException("父矩形必须包含5个点坐标");

        // 1. 计算旋转角度
        float angle = calculateRotationAngle(originalParentPoints[4], originalParentPoints[0], transformedParentPoints[0]);

        // 2. 计算缩放比例
        float scaleFactor = calculateScaleFactor(originalParentPoints, transformedParentPoints);

        // 3. 初始化结果数组
        PointF[][] result = new PointF[originalSubRects.length][5];

        // 4. 对每个子矩形应用变换
        for (int i = 0; i < originalSubRects.length; i++) {
            // Every child is rotated about the parent's original centre, then scaled from the
            // parent's transformed bottom-left corner.
            result[i] = applyTransformations(originalSubRects[i], originalParentPoints[4], angle,
                    scaleFactor, transformedParentPoints[0], transformedParentPoints[2]);

        }

        return result;
    }

    /**
     * 点绕指定中心旋转
     *
     * @param point  原始点坐标
     * @param center 旋转中心点
     * @param angle  旋转角度（弧度）
     * @return 旋转后的点坐标
     */
    private static PointF rotatePoint(PointF point, PointF center, float angle) {
        // Standard 2D rotation about center, counter-clockwise for positive angles in a y-up
        // frame. Example: (1,0) about the origin by π/2 gives (0,1).
        float translatedX = point.x - center.x;
        float translatedY = point.y - center.y;

        float rotatedX = (float) (translatedX * Math.cos(angle) - translatedY * Math.sin(angle));
        float rotatedY = (float) (translatedX * Math.sin(angle) + translatedY * Math.cos(angle));

        return new PointF(rotatedX + center.x, rotatedY + center.y);
    }

    private static PointF scalePoint(PointF point, PointF anchorPoint, PointF oppositePointOfAnchor, float scaleFactor) {
        // Scales the point's distance from the anchor. Example: anchor (0,0), point (10,4) and
        // factor 2 give (20,8).
        float scaledX = anchorPoint.x + (point.x - anchorPoint.x) * scaleFactor;
        float scaledY = anchorPoint.y + (point.y - anchorPoint.y) * scaleFactor;
        return new PointF(scaledX, scaledY);
    }


}
