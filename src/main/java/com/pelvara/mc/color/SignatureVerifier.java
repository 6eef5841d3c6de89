/*
 * Decides whether the installed package is signed with the expected certificate. Debuggable
 * builds, as reported by DeviceInfo, pass at once; otherwise the character forms of all signatures
 * are joined in order and compared with a fixed string. A package with no signatures, or one whose
 * package info is not found, fails.
 */
package com.pelvara.mc.color;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.pelvara.mc.report.DeviceInfo;

/**
 * 验证正版签名
 * 
 *
 */
public class SignatureVerifier {
	
	/**
	 * DEBUG环境直接返回true
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isOfficialSignature(Context context) {
		if (DeviceInfo.isDebuggable(context)) {
			return true;
		}
		PackageManager pm = context.getPackageManager();
		try {
			android.content.pm.PackageInfo pi = pm.getPackageInfo(context.getPackageName(),PackageManager.GET_SIGNATURES);
			Signature[] ss = pi.signatures;
			if (ss.length == 0) return false;
			
			StringBuffer sf = new StringBuffer();
			// With several signatures the joined text must equal the constant as a whole, so both
			// the order and the count of signatures matter.
			for (int i = 0; i < ss.length; i++) {
				String ssS = ss[i].toCharsString();
				sf.append(ssS);
			}
			// 正版签名
			String officalSignature = "3082025d308201c6a0030201020204525cdb69300d06092a864886f70d01010505003072310c300a060355040613033038363110300e060355040813074265696a696e673110300e060355040713074265696a696e67310f300d060355040a13064861697a6869310f300d060355040b13064861697a6869311c301a060355040313134861695a6869205368616e6771696e676875693020170d3133313031353036303633335a180f33303132303231363036303633335a3072310c300a060355040613033038363110300e060355040813074265696a696e673110300e060355040713074265696a696e67310f300d060355040a13064861697a6869310f300d060355040b13064861697a6869311c301a060355040313134861695a6869205368616e6771696e6768756930819f300d06092a864886f70d010101050003818d003081890281810097e6a1cc5d3728e0c33f4de054e9b634e1413346ddfbf9677f8a591c1426213582b49da95249bd823e3854936fde640fed6d2bbdc062b897e3a5d1fb9caa8139679005e9898b9d3d639ba2aae5978ed0535f19a90e944d7d38b8aa0b4f134f09bb482befd15dea97f4e5406c5c21b2fdead9c84bb3b920a4558aedc4172f18d30203010001300d06092a864886f70d010105050003818100810e93e61b8f368271a6f70e8e1567c6b84ee7ff55dcdfee6f1af21efc3ebe56f342bbeeadb4846839239007151dc8edf5c0dc9b44f89ee329d7eccad8a79ea06b5b2fd0e52a1a967ae3cb14872a83b4cb9131e4460f194e3eeec0a80becaecabe492cfc9263f07adf7a2faa9bf2a2939d532079a5147399f89d617a1ba5b15b";
			// An exact, case-sensitive comparison; any other signer returns false.
			return officalSignature.contentEquals(sf.toString());
		}catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Reached only after NameNotFoundException was caught.
		return false;
	}
	
}
