/*
 * Decides, for a tap on a virtual card's number, whether to open editing or ask for activation. It
 * takes the item at the stored position in the adapter's itemList and uses it as the key into
 * statusCodeByNumber and statusByNumber, so both maps must be keyed by the values that list holds.
 * The action code is stored, but every branch of the switch runs the same steps. The outcome
 * therefore depends only on the number, the two maps and which handlers are set.
 */
package app.ui.adapters;

import android.view.View;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class CardNumberClickListener implements View.OnClickListener {
   public final int action;
   public final String number;
   public final VirtualCardAdapter owner;
   /**
    * Captured when the listener is created and not re-read at tap time, so it must still point at
    * the same item when the tap arrives.
    */
   public final int position;

   public CardNumberClickListener(String number, VirtualCardAdapter owner, int position, int action) {
      this.action = action;
      this.number = number;
      this.owner = owner;
      this.position = position;
   }

   @Override
   public final void onClick(View view) {
      // Passed to onActivateClick, which receives no card item, only Kotlin's Unit value.
      Unit done = Unit.INSTANCE;
      int action = this.action;
      int position = this.position;
      VirtualCardAdapter owner = this.owner;
      String number = this.number;
      // Status code 200 without a set status flag opens editing; anything else asks for activation
      switch (action) {
      case 0: {
         // An empty number goes straight to activation without reading the maps.
         if (number.length() != 0) {
            HashMap statusCodes = owner.statusCodeByNumber;
            List itemList = owner.itemList;
            Integer code = (Integer) statusCodes.get(itemList.get(position));
            // A missing code, or any code other than 200, falls through to activation.
            if (code != null && code.intValue() == 200) {
               HashMap statuses = owner.statusByNumber;
               itemList = owner.itemList;
               // Example: code 200 with status TRUE also ends in activation, while code 200 with
               // status false or absent opens editing.
               if (!Objects.equals(statuses.get(itemList.get(position)), Boolean.TRUE)) {
                  Function1 onEditClick = owner.onEditClick;
                  // If no edit handler is set the tap does nothing here; it does not fall back to
                  // activation.
                  if (onEditClick != null) {
                     itemList = owner.itemList;
                     onEditClick.invoke(itemList.get(position));
                     return;
                  }
                  return;
               }
            }
         }

         Function1 onActivateClick = owner.onActivateClick;
         if (onActivateClick != null) {
            onActivateClick.invoke(done);
         }
         return;
      }
      case 1: {
         if (number.length() != 0) {
            HashMap statusCodes = owner.statusCodeByNumber;
            List itemList = owner.itemList;
            Integer code = (Integer) statusCodes.get(itemList.get(position));
            if (code != null && code.intValue() == 200) {
               HashMap statuses = owner.statusByNumber;
               itemList = owner.itemList;
               if (!Objects.equals(statuses.get(itemList.get(position)), Boolean.TRUE)) {
                  Function1 onEditClick = owner.onEditClick;
                  if (onEditClick != null) {
                     itemList = owner.itemList;
                     onEditClick.invoke(itemList.get(position));
                     return;
                  }
                  return;
               }
            }
         }

         Function1 onActivateClick = owner.onActivateClick;
         if (onActivateClick != null) {
            onActivateClick.invoke(done);
         }
         return;
      }
      case 2: {
         if (number.length() != 0) {
            HashMap statusCodes = owner.statusCodeByNumber;
            List itemList = owner.itemList;
            Integer code = (Integer) statusCodes.get(itemList.get(position));
            if (code != null && code.intValue() == 200) {
               HashMap statuses = owner.statusByNumber;
               itemList = owner.itemList;
               if (!Objects.equals(statuses.get(itemList.get(position)), Boolean.TRUE)) {
                  Function1 onEditClick = owner.onEditClick;
                  if (onEditClick != null) {
                     itemList = owner.itemList;
                     onEditClick.invoke(itemList.get(position));
                     return;
                  }
                  return;
               }
            }
         }

         Function1 onActivateClick = owner.onActivateClick;
         if (onActivateClick != null) {
            onActivateClick.invoke(done);
         }
         return;
      }
      default: {
         if (number.length() != 0) {
            HashMap statusCodes = owner.statusCodeByNumber;
            List itemList = owner.itemList;
            Integer code = (Integer) statusCodes.get(itemList.get(position));
            if (code != null && code.intValue() == 200) {
               HashMap statuses = owner.statusByNumber;
               itemList = owner.itemList;
               if (!Objects.equals(statuses.get(itemList.get(position)), Boolean.TRUE)) {
                  Function1 onEditClick = owner.onEditClick;
                  if (onEditClick != null) {
                     itemList = owner.itemList;
                     onEditClick.invoke(itemList.get(position));
                     return;
                  }
                  return;
               }
            }
         }

         Function1 onActivateClick = owner.onActivateClick;
         if (onActivateClick != null) {
            onActivateClick.invoke(done);
         }
         return;
      }
      }
   }
}
