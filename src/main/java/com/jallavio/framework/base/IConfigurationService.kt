/*
 * A single callback that receives the new Configuration after a change.
 */
package com.jallavio.framework.base

import android.content.res.Configuration

interface IConfigurationService {
    //配置（Configuration）发生改变时调用，传入新的配置信息
    fun onConfigurationChanged(configuration: Configuration)
}
