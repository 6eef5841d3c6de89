// Stand-in for the skin library's base Fragment (obfuscated in the code as cn.a.a.a.a.a_2), a
// support Fragment. Views in a fragment are skinned through their context, the hosting
// SkinFragmentActivity, so the fragment adds nothing of its own.
package cn.skin.core.base;

import android.support.v4.app.Fragment;

public class SkinFragment extends Fragment {
}
