/*
 * Adapts a list of AdapterData to user_center_item rows. getView inflates a row only when no
 * recycled view is given, and otherwise refills the old one. Item ids are the positions. The list
 * is kept by reference, so changes to it show after notifyDataSetChanged.
 */
package com.cyrorel.page.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrorel.util.Res;

import java.util.List;

/**
 * Rows of the user center: an icon, a title and an optional second text.
 */
public class UserCenterAdapter extends BaseAdapter {

	private List<AdapterData> data;

	public UserCenterAdapter(List<AdapterData> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// attachToRoot is false because the list adds the row itself. parent still supplies
			// the layout params.
			convertView = LayoutInflater.from(parent.getContext()).inflate(Res.getLayoutId("user_center_item"), parent, false);
		}
		AdapterData item = data.get(position);
		((ImageView) convertView.findViewById(Res.getViewId("user_center_item_image"))).setImageResource(item.imageId);
		((TextView) convertView.findViewById(Res.getViewId("user_center_item_text"))).setText(item.textId);
		((TextView) convertView.findViewById(Res.getViewId("user_center_item_text2"))).setText(item.text2 == null ? "" : item.text2);
		return convertView;
	}

	public static class AdapterData {
		public int imageId;
		/**
		 * A string resource id passed to setText(int), not literal text.
		 */
		public int textId;
		public String text2;
	}
}
