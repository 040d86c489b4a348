/*
 * Saves and loads organization skin bitmaps as PNG files in the app's files directory, one file
 * for each organization, skin and version.
 */
package talvarex.Applications.Android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps an organization's skin as a PNG in the app's files directory, named by its organization
 * id, skin and skin version.
 */
public class FileManager {

	private static File skinFile(String organizationId, String skin, String skinVersion, Context context) {
		// With organization "5", skin "harbor" and version "2" the name is skin_5_harbor_2.png, so
		// a new version looks for a new file.
		return new File(context.getFilesDir(), String.format("skin_%s_%s_%s.png", organizationId, skin, skinVersion));
	}

	public static void saveOrganizationSkin(String organizationId, String skin, String skinVersion, Bitmap skinImage, Context context) {
		try {
			FileOutputStream out = new FileOutputStream(skinFile(organizationId, skin, skinVersion, context));
			skinImage.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			// A failed write is only printed, and the caller is not told.
			e.printStackTrace();
		}
	}

	public static Bitmap loadOrganizationSkin(String organizationId, String skin, String skinVersion, Context context) {
		File file = skinFile(organizationId, skin, skinVersion, context);
		// Null when no file exists for that exact version.
		if (!file.exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(file.getPath());
	}

}
