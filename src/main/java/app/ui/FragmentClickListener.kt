/*
 * Handles a tap in a settings dialog. Mode 0 starts the logout coroutine, marks the
 * NewMainActivity as resumable and dismisses the dialog. Any other mode starts the reset coroutine
 * and dismisses the dialog. Both coroutines run in the settings view model's scope, so they
 * continue after the dialog closes.
 */
package app.ui

import android.view.View
import androidx.lifecycle.viewModelScope
import app.flow.ComponentHolder
import kotlinx.coroutines.launch
import ru.cyvezo.transport.activity.NewMainActivity
import ru.cyvezo.transport.fragment.SettingsFragmentViewModel

class FragmentClickListener(val fragment: SettingsFragment, val callback: ComponentHolder, val mode: Int) : View.OnClickListener {
	
    override fun onClick(view: View?) {
		when(mode) {
    		0 -> {
    			val model = fragment.settingsViewModel
    			model.viewModelScope.launch {
    		    	SettingsLogoutCoroutine(model)	
    			}
    			val activity = fragment.requireActivity() as NewMainActivity
    			activity.isResumable = true
    			callback.dismiss2()
    		}
    		else -> {
    			val model = fragment.settingsViewModel
    			model.viewModelScope.launch {
    		    	SettingsResetCoroutine(model)
    			}
    			callback.dismiss2()
    		}
		}
    }    
    
}
