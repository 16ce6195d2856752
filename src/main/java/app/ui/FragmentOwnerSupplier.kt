/*
 * Supplies, on demand, what a view model lookup takes from a fragment: the hosting activity's
 * ViewModelStore, that activity's default factory, or the fragment itself, chosen by branch.
 */
package app.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore

class FragmentOwnerSupplier(  private val fragment: Fragment, private   val branch: Int) : Function0<Any?>
{
    fun getViewModelStore6(): ViewModelStore
    {
        return  fragment.requireActivity().viewModelStore
    }

    override operator fun invoke(): Any? {
   // For example, branch 3 yields the store, branch 4 yields the factory, and branch 5 yields the
   // fragment, because 5 is in neither list.
   return  when(branch) {1 ,    3 , 6 ,    8 ,   10,   12, 16, 19, 22, 24, 27->    getViewModelStore6()
           2   , 4 ,   7 ,    9,  11 ,  13  , 17 , 20, 23,  25,  28 -> getFactory()
           else -> fragment
   }
    }


    fun getFactory(): ViewModelProvider.Factory
    {
        return     fragment.requireActivity().defaultViewModelProviderFactory  }


}
