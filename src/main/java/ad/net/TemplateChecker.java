/*
 * Decides whether an ad uses a supported template. One check compares the raw template-type string
 * against eight decoded names. The other maps the ad to an InterstitialTemplateType and accepts
 * the four CD variants. Both return false for a null ad, and the first also returns false for an
 * empty type.
 */
package ad.net;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialTemplateType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import ad.codec.StringDecoder;
import ad.codec.StringDecoder2;

public class TemplateChecker {

	public static boolean isKnownTemplate(BaseAdInfo info) {
		if (info == null) {
			return false;
		}
		String templateType = info.getTemplateType();
		if (TextUtils.isEmpty(templateType)) {
			return false;
		}
		// Each hash selects one supported template name, which must then match exactly.
		switch (templateType.hashCode()) {
		case -791633789:
			return templateType.equals(StringDecoder.decode(new byte[] {}, 41));
		case -791633788:
			return templateType.equals(StringDecoder.decode(new byte[] {}, 79));
		case -791633787:
			return templateType.equals(StringDecoder.decode(new byte[] {}, 80));
		case -791633786:
			return templateType.equals(StringDecoder2.decode(new byte[] {}, 231));
		case 1733928085:
			return templateType.equals(StringDecoder.decode(new byte[] {}, 187));
		case 1733928086:
			return templateType.equals(StringDecoder.decode(new byte[] {}, 155));
		case 1733928087:
			return templateType.equals(StringDecoder.decode(new byte[] {}, 46));
		case 1733928088:
			return templateType.equals(StringDecoder2.decode(new byte[] {}, 41));
		// An unlisted hash returns false, and so does any string whose hash equals a listed one
		// but fails the equals check.
		default:
			return false;
		}
	}

	public static boolean isCdTemplate(BaseAdInfo info) {
		if (info == null) {
			return false;
		}
		// A null result from typeOf is treated as not a CD template instead of reaching the
		// switch.
		InterstitialTemplateType type = InterstitialTemplateType.typeOf(info);
		if (type == null) {
			return false;
		}
		// The plain, horizontal, default and default-horizontal CD constants fall through to true.
		// Every other constant returns false.
		switch (type) {
		case TEMPLATE_CD:
		case TEMPLATE_CD_HORIZONTAL:
		case TEMPLATE_DEFAULT_CD:
		case TEMPLATE_DEFAULT_CD_HORIZONTAL:
			return true;
		default:
			return false;
		}
	}
}
