/*
 * One observer class serves several streams observed for a FaqFragment; the branch number given at
 * construction decides how each emitted value is cast and where it is applied.
 */
package app.ui

import androidx.lifecycle.Observer
import app.card.error.ViewModelException
import ru.cyvezo.transport.activity.NewMainActivity

class FaqSupportObserver(  private val owner: FaqFragment,private val branch: Int) : Observer<Any?> {



    override fun onChanged(o: Any?)
   {
       when (branch)
       {
           // Branch 0 swaps in the emitted list as the adapter's items and redraws every row.
           0 ->  {
               owner .adapter.displayedFaqs = o as List<Any?>
               owner.adapter.notifyDataSetChanged()
               owner
                   .faqList.
               setHasFixedSize(true)}
           1 ->  {

               // Branch 1 goes back first when onBack is set, then hands the wrapped exception to
               // handleError either way.
               if ((o as ViewModelException).onBack ) { (owner.activity as NewMainActivity).onBackPressed()}
               (owner.activity as NewMainActivity).handleError(o.exception)

           }
           2 ->  {


                   if ((o as Boolean) ) { (owner.activity as NewMainActivity).refreshState() }
                   else {(owner.activity as NewMainActivity).refreshUserData() }



           }
           else ->  {

               // Any branch other than 0, 1 or 2 treats the value as a View visibility constant
               // and applies it to both views, so they show or hide together.
               val targetVisibility = o as Int
               owner .supportButton.visibility = targetVisibility
               owner .supportButtonDivider.visibility = targetVisibility

           }

       }

    }


}
