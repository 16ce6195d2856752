/*
 * A bottom sheet that shows a card holder's personal details. It displays an optional photo
 * decoded from Base64, a name assembled from three labelled fields and a list of every other
 * field, built in code. onCreateView does all the layout work from the details and photo captured
 * by the constructor. The sheet also follows the same lazy context-wrapper and one-time injection
 * pattern as the other sheets, using its own fields, and both onAttach overloads set up the
 * wrapper before injecting.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dagger.hilt.android.flags.FragmentGetContextFix;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;

import app.common2.Base64Codec;
import app.common2.DeviceUtils;
import app.core.AppCore;
import app.di.ComponentManager;
import app.di.FragmentContextWrapper;
import app.host.session.DimensionUtils;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import ru.cyvezo.transport.App;
import ru.cyvezo.transport.R;
import ru.cyvezo.transport.virtualcard.PCardInfoDetail;
import ru.cyvezo.transport.virtualcard.PCardInfoField;

public final class PersonalDetailsSheet extends BaseBottomSheetFragment {
   /**
    * Created once by ensureContextWrapper2 and returned by getContext.
    */
   public FragmentContextWrapper contextWrapper3;
   /**
    * Copied from the FragmentGetContextFix flag. While true, getContext returns the wrapper even
    * when detached.
    */
   public boolean wrapperNeeded2;
   /**
    * Guards inject so that it runs only once across repeated attaches.
    */
   public boolean injected7 = false;
   /**
    * Source of the photo-free fields read by onCreateView; getFields is called several times.
    */
   public final PCardInfoDetail details;
   public final String photoBase64;
   /**
    * Controls whether the logo and its divider are visible. The constructor always sets it to
    * true.
    */
   public final boolean showLogo;

   /**
    * vid and number are checked for null but are not stored.
    */
   public PersonalDetailsSheet(String vid, String number, PCardInfoDetail details, String photoBase64, int variant) {
      super(variant, true);
      Intrinsics.checkNotNullParameter(vid, "vid");
      Intrinsics.checkNotNullParameter(number, "number");
      this.details = details;
      this.photoBase64 = photoBase64;
      this.showLogo = true;
   }

   @Override
   public final Context getContext() {
      FragmentContextWrapper wrapper;
      // Returns null when detached unless the fix flag is set; otherwise it creates the wrapper
      // lazily.
      if (super.getContext() == null && !this.wrapperNeeded2) {
         wrapper = null;
      } else {
         this.ensureContextWrapper2();
         wrapper = this.contextWrapper3;
      }

      return wrapper;
   }

   @Override
   public final void inject() {
      if (!this.injected7) {
         // Set before the component cast, so a second attach skips injection.
         this.injected7 = true;
         ((PersonalDetailsComponent) this.generatedComponent()).getClass();
      }
   }

   public final void ensureContextWrapper2() {
      // Builds the wrapper only on first use and keeps it for later attaches.
      if (this.contextWrapper3 == null) {
         Context context = super.getContext();
         this.contextWrapper3 = new FragmentContextWrapper(context, this);
         this.wrapperNeeded2 = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }
   }

   @Override
   public final void onAttach(Context context) {
      super.onAttach(context);
      this.ensureContextWrapper2();
      this.inject();
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      super.onCreateView(inflater, container, savedInstanceState);
      View view = inflater.inflate(R.layout.personal_details_bottom_sheet, container, false);
      View rootView = view.findViewById(R.id.drawerBottomSheetRoot);
      Intrinsics.checkNotNullExpressionValue(rootView, "findViewById(...)");
      // The sheet's root view is kept in the inherited root field.
      this.root = rootView;
      View logoView = view.findViewById(R.id.logo);
      Intrinsics.checkNotNullExpressionValue(logoView, "findViewById(...)");
      View logo = (ImageView) logoView;
      View dividerLogo = view.findViewById(R.id.dividerLogo);
      Intrinsics.checkNotNullExpressionValue(dividerLogo, "findViewById(...)");
      if (this.showLogo) {
         // 0 is View.VISIBLE and 8 is View.GONE.
         logo.setVisibility(0);
         dividerLogo.setVisibility(0);
      } else {
         logo.setVisibility(8);
         dividerLogo.setVisibility(8);
      }

      View photoView = view.findViewById(R.id.photo);
      Intrinsics.checkNotNullExpressionValue(photoView, "findViewById(...)");
      ImageView photo = (ImageView) photoView;
      String photoBase64 = this.photoBase64;
      byte[] bytes;
      // A null photo string skips decoding. A null or zero-length result hides the photo view.
      if (photoBase64 != null) {
         bytes = Base64Codec.decode(photoBase64);
      } else {
         bytes = null;
      }

      if (bytes != null && !(bytes.length == 0)) {
         Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
         // BitmapFactory returns null for bytes it cannot decode, so such data throws a
         // NullPointerException here instead of hiding the photo.
         Intrinsics.checkNotNull(bitmap);
         // The bitmap is passed through roundCorners with 15 dp converted to pixels.
         photo.setImageBitmap(DeviceUtils.INSTANCE.roundCorners(bitmap, DimensionUtils.dpToPx(15)));
      } else {
         photo.setVisibility(8);
      }

      View nameView = view.findViewById(R.id.name);
      Intrinsics.checkNotNullExpressionValue(nameView, "findViewById(...)");
      TextView name = (TextView) nameView;
      PCardInfoDetail details = this.details;

      // first, middle and last name are looked up by their field labels
      Iterator iterator = ((Iterable) details.getFields()).iterator();
      Object found;
      // Scans for the first field labelled name_first. If there is no such field, or its value is
      // null, the result is an empty string. The next two loops do the same for name_middle and
      // name_last.
      do {
         if (!iterator.hasNext()) {
            found = null;
            break;
         }
         found = iterator.next();
      } while (!Intrinsics.areEqual(((PCardInfoField) found).getLabel(), "name_first"));
      PCardInfoField field = (PCardInfoField) found;
      String username;
      if (field == null || (username = field.getValue()) == null) {
         username = "";
      }

      Iterator iterator1 = ((Iterable) details.getFields()).iterator();
      Object found1;
      do {
         if (!iterator1.hasNext()) {
            found1 = null;
            break;
         }
         found1 = iterator1.next();
      } while (!Intrinsics.areEqual(((PCardInfoField) found1).getLabel(), "name_middle"));
      PCardInfoField field1 = (PCardInfoField) found1;
      String namec;
      if (field1 == null || (namec = field1.getValue()) == null) {
         namec = "";
      }

      Iterator iterator2 = ((Iterable) details.getFields()).iterator();
      Object found2;
      do {
         if (!iterator2.hasNext()) {
            found2 = null;
            break;
         }
         found2 = iterator2.next();
      } while (!Intrinsics.areEqual(((PCardInfoField) found2).getLabel(), "name_last"));
      PCardInfoField field2 = (PCardInfoField) found2;
      String namel;
      if (field2 == null || (namel = field2.getValue()) == null) {
         namel = "";
      }

      // The name view is removed only when all three parts are empty.
      if (username.length() == 0 && namec.length() == 0 && namel.length() == 0) {
         name.setVisibility(8);
      } else {
         // With all three parts present, the last name and first name share a line and the middle
         // name goes below. For example, last "Sidorov", first "Ivan" and middle "Petrovich" give
         // "Sidorov Ivan\nPetrovich".
         if (username.length() > 0 && namec.length() > 0 && namel.length() > 0) {
            name.setText(namel + " " + username + "\n" + namec);
         } else {
            // Joins the parts that are present in last, first, middle order. For example, last
            // "Sidorov", no first name and middle "Petrovich" give "Sidorov Petrovich".
            name.setText(new StringBuilder(namel).append(namel.length() > 0 ? " " : "")
                  .append(username).append(username.length() > 0 ? " " : "").append(namec).toString());
         }

         // Without a photo above it, the name gets 15 dp of top padding.
         if (photo.getVisibility() == 8) {
            name.setPadding(0, DimensionUtils.dpToPx(15), 0, 0);
         }
      }

      View dividerName = view.findViewById(R.id.dividerName);
      Intrinsics.checkNotNullExpressionValue(dividerName, "findViewById(...)");
      View groupListView = view.findViewById(R.id.infoGroupList);
      Intrinsics.checkNotNullExpressionValue(groupListView, "findViewById(...)");
      LinearLayout infoGroupList = (LinearLayout) groupListView;
      // The divider under the name is hidden only when both the photo and the name are hidden.
      if (photo.getVisibility() == 8 && name.getVisibility() == 8) {
         dividerName.setVisibility(8);
      }

      // every field except the photo and the name parts is listed below
      Iterable<PCardInfoField> fields = (Iterable) details.getFields();
      ArrayList infoFields = new ArrayList<>();
      for (Object item : fields) {
         PCardInfoField infoField = (PCardInfoField) item;
         // Drops the photo and the three name parts, keeping every other field in its original
         // order.
         if (!Intrinsics.areEqual(infoField.getLabel(), "photo")
               && !Intrinsics.areEqual(infoField.getLabel(), "name_first")
               && !Intrinsics.areEqual(infoField.getLabel(), "name_middle")
               && !Intrinsics.areEqual(infoField.getLabel(), "name_last")) {
            infoFields.add(item);
         }
      }

      if (infoFields.isEmpty()) {
         // 4 is View.INVISIBLE, so the divider keeps its space while the empty list is removed.
         dividerName.setVisibility(4);
         infoGroupList.setVisibility(8);
      } else {
         Iterator infoIterator = infoFields.iterator();
         int index = 0;
         // Each field adds a label and a value view, and a divider is placed between entries. For
         // example, three fields add eight views: label, value, divider, label, value, divider,
         // label, value.
         while (infoIterator.hasNext()) {
            int next = index + 1;
            PCardInfoField infoField = (PCardInfoField) infoIterator.next();
            Intrinsics.checkNotNullParameter("field: " + infoField, "msg");
            TextView label = new TextView(this.getActivity());
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, which matches getDimension because it already
            // returns pixels.
            label.setTextSize(0, this.getResources().getDimension(R.dimen.dimen_15sp));
            label.setTextColor(Color.parseColor("#AAAAAA"));
            AppCore appCore = App.lock;
            label.setTypeface(ResourcesCompat.getFont(AppCore.getAppContext(), R.font.opensans_regular));
            label.setText(infoField.getName());
            TextView value = new TextView(this.getActivity());
            value.setTextSize(0, this.getResources().getDimension(R.dimen.dimen_18sp));
            value.setTextColor(ContextCompat.getColor(AppCore.getAppContext(), R.color.textTitleColor));
            value.setTypeface(ResourcesCompat.getFont(AppCore.getAppContext(), R.font.opensans_semibold));
            value.setText(infoField.getValue());
            // Only the last value gets 10 dp of bottom padding.
            if (index == kotlin.collections.CollectionsKt.getLastIndex(infoFields)) {
               value.setPadding(0, 0, 0, DimensionUtils.dpToPx(10));
            }

            View divider = new View(this.getActivity());
            divider.setBackground(ContextCompat.getDrawable(AppCore.getAppContext(), R.drawable.shadow));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, DimensionUtils.dpToPx(1));
            params.topMargin = DimensionUtils.dpToPx(10);
            params.bottomMargin = DimensionUtils.dpToPx(10);
            divider.setLayoutParams(params);
            infoGroupList.addView(label);
            infoGroupList.addView(value);
            // No divider is added after the last entry.
            if (index != kotlin.collections.CollectionsKt.getLastIndex(infoFields)) {
               infoGroupList.addView(divider);
            }

            index = next;
         }
      }

      return view;
   }

   @Override
   public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
      return inflater.cloneInContext(new FragmentContextWrapper(inflater, this));
   }

   @Override
   public final void onAttach(Activity activity) {
      super.onAttach(activity);
      FragmentContextWrapper wrapper = this.contextWrapper3;
      // Throws IllegalStateException when an earlier wrapper resolves to a different activity from
      // the one now attaching.
      dagger.hilt.internal.Preconditions.checkState(wrapper == null || ComponentManager.findActivity(wrapper) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.ensureContextWrapper2();
      this.inject();
   }
}
