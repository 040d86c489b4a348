/*
 * One callback that receives an organization's skin as a Bitmap.
 */
package talvarex.Applications.Android;

import android.graphics.Bitmap;

public interface IOrganizationSkinDisplayer {
	void setOrganizationSkin(Bitmap organizationSkin);
}
