package com.peldalin.sdk.plugin;

import java.util.ArrayList;

/**
 * Subclasses supply the list of PluginInfo entries describing available plugins.
 */
public abstract class ItemProvider {

	/**
	 * {@link PluginInfo} 的列表。
	 * 
	 * @return 插件项目列表
	 */
	public abstract ArrayList<PluginInfo> getItems();

}
