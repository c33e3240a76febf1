/*
 * Adapter for the side menu list that renders two kinds of rows from MenuListItem. A row whose
 * groupTitle is set becomes a header, and any other row becomes a selectable icon-and-text row.
 * isEnabled both disables header rows and decides which parts of the layout getView shows, so
 * selection and appearance stay in step.
 */
package webview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jp.co.tortatro.android.mikomori.MenuListItem;
import jp.co.tortatro.android.mikomori.R;

/**
 * サイドメニュー画面のListViewのアダプタークラス
 *
 *
 */
public class SubListViewAdapter extends ArrayAdapter<MenuListItem> {

	private LayoutInflater inflater;

	public SubListViewAdapter(Context context, List<MenuListItem> object) {
		super(context, 0, object);
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public boolean isEnabled(int position) {
		MenuListItem item = getItem(position);
		// A non-null groupTitle marks a header, which the ListView will not let the user select or
		// click.
		return item.groupTitle == null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// One row layout holds both forms; its views are looked up once and cached in the tag for
		// recycled rows.
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.right_menu_row, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.groupTitle = (TextView) convertView.findViewById(R.id.toppageActivity_sidemenu_grouptitle);
			viewHolder.image_icon = (ImageView) convertView.findViewById(R.id.toppageActivity_sidemenu_icon);
			viewHolder.list_sentence = (TextView) convertView.findViewById(R.id.toppageActivity_sidemenu_comment);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		MenuListItem item = getItem(position);
		// Each branch sets visibility on every child, since a recycled view may have been the
		// other kind of row.
		if(!isEnabled(position)) {
			viewHolder.groupTitle.setVisibility(View.VISIBLE);
			viewHolder.groupTitle.setText(item.groupTitle);
			viewHolder.list_sentence.setVisibility(View.GONE);
			viewHolder.image_icon.setVisibility(View.GONE);
		} else {
			viewHolder.groupTitle.setVisibility(View.GONE);
			viewHolder.list_sentence.setVisibility(View.VISIBLE);
			viewHolder.image_icon.setVisibility(View.VISIBLE);
			viewHolder.image_icon.setImageResource(item.image);
			viewHolder.list_sentence.setText(item.list_String);
		}
		return convertView;
	}

	static class ViewHolder {
		TextView groupTitle;
		TextView list_sentence;
		ImageView image_icon;
	}
}
