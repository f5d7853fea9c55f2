/*
 * Binds each TutorialResource to a tutorial list row. The name goes into the text view, and the
 * icon depends on type: 1 shows the video icon and any other value shows the handbook icon.
 */
package com.nj.wellsign.features.settings.ov

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nj.wellsign.R
import com.nj.wellsign.features.settings.TutorialResource

class TutorialResourceAdapter(
    data: List<TutorialResource>?
) : BaseQuickAdapter<TutorialResource, BaseViewHolder>(R.layout.layout_tutorial_resource_item, data) {

    override fun convert(holder: BaseViewHolder, item: TutorialResource) {
        holder.getView<TextView>(R.id.tv_video_name).text = item.name
        holder.getView<ImageView>(R.id.iv_icon).setImageResource(
            if (item.type == 1) {
                R.mipmap.icon_example_video
            } else {
                R.mipmap.icon_hand_book
            }
        )
    }

}
