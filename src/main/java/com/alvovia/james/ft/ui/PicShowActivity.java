/*
 * Builds one ImageView per entry of the "ImageList" extra, loads each through Glide, and pages
 * through them while keeping the "n/total" label in step. A long press on the pager opens a
 * context menu with one save item; the pager supplies the page's bitmap in the menu info, and that
 * bitmap is written as a JPEG into the save directory.
 */
package com.alvovia.james.ft.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.galmerio.milk.R;
import com.alvovia.james.ft.adapter.NormalViewPagerAdapter;
import com.alvovia.james.ft.model.ImageList;
import com.alvovia.james.ft.utils.Constants;
import com.alvovia.james.ft.view.ContextMenuViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览："ImageList" 中的图片，从 "position" 开始；长按保存当前图片
 */
public class PicShowActivity extends BaseActivity {

	private static final int MENU_SAVE = 1;

	private ContextMenuViewPager viewPager;
	private TextView tvPosition;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pic_show);
		viewPager = (ContextMenuViewPager) findViewById(R.id.viewpager_picture);
		tvPosition = (TextView) findViewById(R.id.tv_postion);

		// The extra must be set; without it imageList is null and size() throws.
		List<ImageList> imageList = (List<ImageList>) getIntent().getSerializableExtra("ImageList");
		final int total = imageList.size();
		List<ImageView> views = new ArrayList<ImageView>();
		for (ImageList image : imageList) {
			// Backslashes in the stored path become forward slashes before it is appended to
			// Constants.showImage, so a\b.jpg becomes a/b.jpg; the launcher icon shows while
			// loading and after a failure.
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// asBitmap: ContextMenuViewPager reads the page's drawable as a BitmapDrawable.
			Glide.with(this).load(Constants.showImage + image.path.replaceAll("\\\\", "/")).asBitmap()
					.placeholder(R.drawable.ic_launcher).error(R.drawable.ic_launcher).into(imageView);
			views.add(imageView);
		}
		viewPager.setAdapter(new NormalViewPagerAdapter(views));
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				tvPosition.setText((position + 1) + "/" + total);
			}
		});
		int position = getIntent().getIntExtra("position", 0);
		viewPager.setCurrentItem(position);
		// Selecting the page that is already current (0) fires no page-selected callback, so the
		// label is set here directly; position 2 of 5 shows 3/5.
		tvPosition.setText((position + 1) + "/" + total);
		// Without this registration, a long press on the pager opens no context menu.
		registerForContextMenu(viewPager);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.add(Menu.NONE, MENU_SAVE, Menu.NONE, "保存图片");
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (item.getItemId() == MENU_SAVE) {
			ContextMenuViewPager.ViewPagerContextMenu info = (ContextMenuViewPager.ViewPagerContextMenu) item.getMenuInfo();
			saveBitmap(info.bitmap);
			return true;
		}
		return super.onContextItemSelected(item);
	}

	void saveBitmap(Bitmap bitmap) {
		File dir = new File(Constants.SAVE_IMG_PATH);
		dir.mkdirs();
		// Named by the current time in milliseconds, so separate saves get separate files.
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		// Any exception from creating the file, compressing or closing ends in the failure toast;
		// the result of mkdirs is not checked, so a missing directory shows up here.
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
			Toast.makeText(mContext, "图片已保存到" + file.getPath(), Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(mContext, "保存失败", Toast.LENGTH_LONG).show();
		}
	}
}
