/*
 * Asks another activity for a picture: the camera when the intent's "type" extra is "takePhoto",
 * the gallery otherwise. It turns the returned data into a Bitmap, shows it in imageID, stores it
 * through DBHandler.setLocUserPortrait and finishes. The activity registers itself in CfgUtil in
 * onCreate and clears that in its own finish().
 */
package com.welralio.itrainer.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;

import com.welralio.itrainer.R;
import com.welralio.itrainer.handlers.DBHandler;
import com.welralio.itrainer.utils.CfgUtil;

import java.io.InputStream;

/**
 * Takes the user's portrait from the gallery ("takeSave") or the camera ("takePhoto"), stores it
 * as the logged-in user's portrait and closes. Registered in CfgUtil while it is open, so the
 * quit dialog can close it.
 */
public class ImagePickerActivity extends Activity {
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imagepicker);
		CfgUtil.getConfigInstance().setImagePickerActivity(this);

		// The request is made only on a fresh start, so a recreated activity waits for the pending
		// result instead of asking a second time.
		if (savedInstanceState == null) {
			if ("takePhoto".equals(getIntent().getStringExtra("type"))) {
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_REQUEST_CODE);
			} else {
				startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), IMAGE_REQUEST_CODE);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bitmap portrait = null;
		// A cancelled or empty result leaves portrait null, so nothing is stored and the activity
		// still closes.
		if (resultCode == RESULT_OK && data != null) {
			try {
				if (requestCode == CAMERA_REQUEST_CODE) {
					// The camera intent hands back a bitmap in the "data" extra, while the gallery
					// hands back a content URI that is decoded below.
					portrait = (Bitmap) data.getExtras().get("data");
				} else {
					InputStream in = getContentResolver().openInputStream(data.getData());
					portrait = BitmapFactory.decodeStream(in);
					in.close();
				}
			} catch (Exception e) {
				// A failed decode or open is only logged; the activity still finishes with nothing
				// stored.
				Log.e("ImagePickerActivity", "onActivityResult Failed! " + e.getMessage());
			}
		}
		if (portrait != null) {
			((ImageView) findViewById(R.id.imageID)).setImageBitmap(portrait);
			new DBHandler().setLocUserPortrait(portrait);
		}
		finish();
	}

	@Override
	public void finish() {
		CfgUtil.getConfigInstance().setImagePickerActivity(null);
		super.finish();
	}
}
