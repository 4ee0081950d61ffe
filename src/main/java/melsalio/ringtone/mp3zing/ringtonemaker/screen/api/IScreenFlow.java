/*
 * Navigation contract that moves from a given BaseFragment to the search or main screen, taking
 * addBackStack and add flags and an optional Bundle.
 */
package melsalio.ringtone.mp3zing.ringtonemaker.screen.api;

import android.os.Bundle;

import melsalio.ringtone.mp3zing.ringtonemaker.screen.BaseFragment;

public interface IScreenFlow {
  void toSearchFragment(BaseFragment currentFragment, boolean addBackStack, boolean add, Bundle bundle);
  void toMainFragment(BaseFragment currentFragment, boolean addBackStack, boolean add, Bundle bundle);

}
