/*
 * Shows the details of one trip in a bottom sheet and ties the fragment into Hilt's dependency
 * graph. The TripItem given to the constructor is read only in onCreateView, which inflates the
 * layout, stores its views in fields and fills them in. It sets the time, route, price, transport
 * icon and name, tariff, terminal and operator, and shows the optional rows only when their data
 * is present. The other methods keep one FragmentContextWrapper in componentContext, build it on
 * first attach, return it from getContext and run inject once. Before attach, getContext returns
 * null unless the Hilt get-context fix is disabled.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import dagger.hilt.android.flags.FragmentGetContextFix;
import kotlin.jvm.internal.Intrinsics;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Locale;

import kotlin.text.StringsKt;
import app.common2.DateFormats;
import app.common2.SettingsStore2;
import app.di.ComponentManager;
import app.di.FragmentContextWrapper;
import ru.cyvezo.transport.R;
import ru.cyvezo.transport.api.models.trip.TripItem;

public final class TripBottomSheetFragment extends BaseBottomSheetFragment {
    /**
     * Trip shown by this sheet; it is fixed at construction and checked there to be non-null.
     */
    public final TripItem trip;
    /**
     * Keeps at most two fraction digits, drops trailing zeros and uses a dot separator whatever
     * the device locale: 4500 hundredths becomes 45 and 4550 becomes 45.5.
     */
    public final DecimalFormat amountFormat;
    /**
     * View fields set in onCreateView; each later read checks for null and throws
     * UninitializedPropertyAccessException with the property name.
     */
    public TextView routeNumber;
    public TextView tripTime;
    public TextView amountText;
    public TextView tripTariffTitle;
    public TextView tripTariff;
    public TextView tripTransportTitle;
    public TextView tripTransport;
    public TextView tripRoute;
    public TextView tripTerminalTitle;
    public TextView tripTerminal;
    public TextView tripOperator;
    public ImageView transportIcon;
    /**
     * Built once by initializeComponentContext and then reused; getContext returns it in place of
     * the plain fragment context.
     */
    public FragmentContextWrapper componentContext;
    /**
     * Read from Hilt when componentContext is built; when true, getContext keeps returning the
     * wrapper even after the fragment's own context is gone.
     */
    public boolean disableGetContextFix;
    /**
     * Guards inject so that the two onAttach overloads and repeated attaches run the injection
     * only once.
     */
    public boolean injected = false;
    /** The sheet's root view (R.id.tripInfoBottomSheetRoot). */
    public View rootView;

    public TripBottomSheetFragment(TripItem trip, int i) {
        // The int is passed unchanged to BaseBottomSheetFragment together with true.
        super(i, true);
        Intrinsics.checkNotNullParameter(trip, "trip");
        this.trip = trip;
        this.amountFormat = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
    }

    @Override
    public final Context getContext() {
        FragmentContextWrapper wrapper;
        // If there is no host context and the fix is not disabled, this returns null, as an
        // unattached fragment does. Otherwise the wrapper is built if needed and returned, even
        // when the host context is null.
        if (super.getContext() == null && !this.disableGetContextFix) {
            wrapper = null;
        } else {
            initializeComponentContext();
            wrapper = this.componentContext;
        }
        return wrapper;
    }

    @Override
    public final void inject() {
        if (!this.injected) {
            // The flag is set first, so later calls return at once. The cast throws
            // ClassCastException if the generated component does not implement
            // TripBottomSheetFragmentInjector; nothing is assigned to this fragment here.
            this.injected = true;
            ((TripBottomSheetFragmentInjector) generatedComponent()).getClass();
        }
    }

    public final void initializeComponentContext() {
        // Only the first call builds the wrapper. Later calls keep the first host context even if
        // the fragment is attached again, which onAttach(Activity) checks for.
        if (this.componentContext == null) {
            Context context = super.getContext();
            this.componentContext = new FragmentContextWrapper(context, this);
            this.disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The context is wrapped before inject runs. Both steps return early on repeat, so calling
        // them from both onAttach overloads does no extra work.
        initializeComponentContext();
        inject();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        TripItem tripItem = this.trip;
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        super.onCreateView(layoutInflater, viewGroup, bundle);
        // Inflated without attaching to the parent, which only supplies layout parameters. Every
        // view is looked up on this root before any text is set.
        View inflate = layoutInflater.inflate(R.layout.trip_bottom_sheet, viewGroup, false);
        View findViewById = inflate.findViewById(R.id.transportIcon);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.transportIcon = (ImageView) findViewById;
        View findViewById2 = inflate.findViewById(R.id.routeNumber);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        TextView textView = (TextView) findViewById2;
        this.routeNumber = textView;
        View findViewById3 = inflate.findViewById(R.id.tripTime);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        TextView textView2 = (TextView) findViewById3;
        this.tripTime = textView2;
        View findViewById4 = inflate.findViewById(R.id.amountText);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
        this.amountText = (TextView) findViewById4;
        View findViewById5 = inflate.findViewById(R.id.tripTariffTitle);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(...)");
        this.tripTariffTitle = (TextView) findViewById5;
        View findViewById6 = inflate.findViewById(R.id.tripTariff);
        Intrinsics.checkNotNullExpressionValue(findViewById6, "findViewById(...)");
        this.tripTariff = (TextView) findViewById6;
        View findViewById7 = inflate.findViewById(R.id.tripTransportTitle);
        Intrinsics.checkNotNullExpressionValue(findViewById7, "findViewById(...)");
        this.tripTransportTitle = (TextView) findViewById7;
        View findViewById8 = inflate.findViewById(R.id.tripTransport);
        Intrinsics.checkNotNullExpressionValue(findViewById8, "findViewById(...)");
        this.tripTransport = (TextView) findViewById8;
        View findViewById9 = inflate.findViewById(R.id.tripRouteTitle);
        Intrinsics.checkNotNullExpressionValue(findViewById9, "findViewById(...)");
        // The route and operator titles are only fetched into locals and stay as the layout
        // defines them.
        TextView tripRouteTitle = (TextView) findViewById9;
        View findViewById10 = inflate.findViewById(R.id.tripRoute);
        Intrinsics.checkNotNullExpressionValue(findViewById10, "findViewById(...)");
        this.tripRoute = (TextView) findViewById10;
        View findViewById11 = inflate.findViewById(R.id.tripTerminalTitle);
        Intrinsics.checkNotNullExpressionValue(findViewById11, "findViewById(...)");
        this.tripTerminalTitle = (TextView) findViewById11;
        View findViewById12 = inflate.findViewById(R.id.tripTerminal);
        Intrinsics.checkNotNullExpressionValue(findViewById12, "findViewById(...)");
        this.tripTerminal = (TextView) findViewById12;
        View findViewById13 = inflate.findViewById(R.id.tripOperatorTitle);
        Intrinsics.checkNotNullExpressionValue(findViewById13, "findViewById(...)");
        TextView tripOperatorTitle = (TextView) findViewById13;
        View findViewById14 = inflate.findViewById(R.id.tripOperator);
        Intrinsics.checkNotNullExpressionValue(findViewById14, "findViewById(...)");
        this.tripOperator = (TextView) findViewById14;
        View findViewById15 = inflate.findViewById(R.id.tripInfoBottomSheetRoot);
        Intrinsics.checkNotNullExpressionValue(findViewById15, "findViewById(...)");
        this.rootView = findViewById15;
        if (textView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tripTime");
            throw null;
        }
        // If the conversion from the server format to the app's minute-precision format throws any
        // exception, the time text is left empty and the sheet still opens.
        String str = "";
        try {
            str = app.common2.DateConverter.convert(tripItem.getTime(), DateFormats.getServerFull(), DateFormats.getAppUpToMinute());
        } catch (Exception unused) {
        }
        textView2.setText(str);
        TextView textView5 = this.routeNumber;
        if (textView5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("routeNumber");
            throw null;
        }
        // The route string is put into the R.string.tripItemRouteNumber pattern by String.format,
        // using the default locale.
        String string = getString(R.string.tripItemRouteNumber);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        String format = String.format(string, Arrays.copyOf(new Object[]{tripItem.getRoute()}, 1));
        Intrinsics.checkNotNullExpressionValue(format, "format(...)");
        textView5.setText(format);
        TextView textView6 = this.amountText;
        if (textView6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("amountText");
            throw null;
        }
        // The unit chooses the amount text. Unit 0 formats the amount in hundredths, so 12345
        // becomes 123.45 followed by the rouble sign. Unit 2 always shows 0 with the rouble sign.
        // Any other unit shows the tariff label string with no amount.
        int unit = tripItem.getUnit();
        if (unit != 0) {
            if (unit != 2) {
                string = getString(R.string.tripItemAmountTariff);
            } else {
                string = "0 ₽";
            }
        } else {
            string = this.amountFormat.format(Float.valueOf(tripItem.getAmount() / 100.0f)) + " ₽";
        }
        textView6.setText(string);
        ImageView imageView = this.transportIcon;
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("transportIcon");
            throw null;
        }
        Integer transport = tripItem.getTransport();
        // Codes map to icons: 1 metro, 2 and 6 bus, 3 trolleybus, 4 tram, 7 cable, 8 electric
        // train. Null, 5 and any other code get the generic transport icon.
        imageView.setImageResource((transport == null || transport.intValue() != 1) ? ((transport == null || transport.intValue() != 2) && (transport == null || transport.intValue() != 6)) ? (transport == null || transport.intValue() != 3) ? (transport == null || transport.intValue() != 4) ? (transport == null || transport.intValue() != 7) ? (transport == null || transport.intValue() != 8) ? R.drawable.ic_trip_transport_info : R.drawable.ic_trip_electrictrain_info : R.drawable.ic_trip_cable_info : R.drawable.ic_trip_tram_info : R.drawable.ic_trip_trolleybus_info : R.drawable.ic_trip_bus_info : R.drawable.ic_trip_metro_info);
        String tariff = tripItem.getTariff();
        // A null or empty tariff leaves the tariff row at its layout visibility; otherwise the
        // text is set and both the value and its title are made VISIBLE.
        if (tariff != null && tariff.length() != 0) {
            TextView textView24 = this.tripTariff;
            if (textView24 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tripTariff");
                throw null;
            }
            textView24.setText(tripItem.getTariff());
            TextView textView25 = this.tripTariff;
            if (textView25 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tripTariff");
                throw null;
            }
            textView25.setVisibility(0);
            TextView textView26 = this.tripTariffTitle;
            if (textView26 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tripTariffTitle");
                throw null;
            }
            textView26.setVisibility(0);
        }
        // A non-null code first shows the transport row, then picks its text: 1 metro, 2 bus, 3
        // trolleybus, 4 tram, 5 region, 6 suburb bus, 7 cable, 8 train. Any other code hides both
        // views again with GONE, so only these eight codes leave the row visible. A null code
        // leaves the row untouched.
        if (tripItem.getTransport() != null) {
            TextView textView7 = this.tripTransport;
            if (textView7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tripTransport");
                throw null;
            }
            textView7.setVisibility(0);
            TextView textView8 = this.tripTransportTitle;
            if (textView8 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tripTransportTitle");
                throw null;
            }
            textView8.setVisibility(0);
            Integer transport2 = tripItem.getTransport();
            if (transport2 == null || transport2.intValue() != 1) {
                if (transport2 == null || transport2.intValue() != 2) {
                    if (transport2 == null || transport2.intValue() != 3) {
                        if (transport2 == null || transport2.intValue() != 4) {
                            if (transport2 == null || transport2.intValue() != 5) {
                                if (transport2 == null || transport2.intValue() != 6) {
                                    if (transport2 == null || transport2.intValue() != 7) {
                                        if (transport2 == null || transport2.intValue() != 8) {
                                            TextView textView9 = this.tripTransport;
                                            if (textView9 == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException("tripTransport");
                                                throw null;
                                            }
                                            textView9.setVisibility(8);
                                            TextView textView10 = this.tripTransportTitle;
                                            if (textView10 == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException("tripTransportTitle");
                                                throw null;
                                            }
                                            textView10.setVisibility(8);
                                        } else {
                                            TextView textView11 = this.tripTransport;
                                            if (textView11 == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException("tripTransport");
                                                throw null;
                                            }
                                            textView11.setText(getString(R.string.tripTransportTrain));
                                        }
                                    } else {
                                        TextView textView12 = this.tripTransport;
                                        if (textView12 == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("tripTransport");
                                            throw null;
                                        }
                                        textView12.setText(getString(R.string.tripTransportCable));
                                    }
                                } else {
                                    TextView textView13 = this.tripTransport;
                                    if (textView13 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("tripTransport");
                                        throw null;
                                    }
                                    textView13.setText(getString(R.string.tripTransportSuburbbus));
                                }
                            } else {
                                TextView textView14 = this.tripTransport;
                                if (textView14 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("tripTransport");
                                    throw null;
                                }
                                textView14.setText(getString(R.string.tripTransportRegion));
                            }
                        } else {
                            TextView textView15 = this.tripTransport;
                            if (textView15 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("tripTransport");
                                throw null;
                            }
                            textView15.setText(getString(R.string.tripTransportTram));
                        }
                    } else {
                        TextView textView16 = this.tripTransport;
                        if (textView16 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("tripTransport");
                            throw null;
                        }
                        textView16.setText(getString(R.string.tripTransportTrolleybus));
                    }
                } else {
                    TextView textView17 = this.tripTransport;
                    if (textView17 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tripTransport");
                        throw null;
                    }
                    textView17.setText(getString(R.string.tripTransportBus));
                }
            } else {
                TextView textView18 = this.tripTransport;
                if (textView18 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tripTransport");
                    throw null;
                }
                textView18.setText(getString(R.string.tripTransportMetro));
            }
        }
        TextView textView19 = this.tripRoute;
        if (textView19 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tripRoute");
            throw null;
        }
        // Set whatever the route value, unlike the optional rows around it.
        textView19.setText(tripItem.getRoute());
        String terminal = tripItem.getTerminal();
        // Same rule as the tariff row: shown only for a non-empty terminal.
        if (terminal != null && terminal.length() != 0) {
            TextView textView21 = this.tripTerminal;
            if (textView21 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tripTerminal");
                throw null;
            }
            textView21.setText(tripItem.getTerminal());
            TextView textView22 = this.tripTerminal;
            if (textView22 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tripTerminal");
                throw null;
            }
            textView22.setVisibility(0);
            TextView textView23 = this.tripTerminalTitle;
            if (textView23 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tripTerminalTitle");
                throw null;
            }
            textView23.setVisibility(0);
        }
        // Operator and division on two lines when both are present, otherwise whichever is not blank
        if (StringsKt.trim(tripItem.getOperator()).toString().length() > 0
                && StringsKt.trim(tripItem.getDivision()).toString().length() > 0) {
            // Example: operator " City " and division "Depot 2" give City, a colon, a line break,
            // then Depot 2. A blank operator gives just the division, and both blank give an empty
            // string. The str variable from the time step is reused here.
            str = StringsKt.trim(tripItem.getOperator()).toString() + ":\n" + StringsKt.trim(tripItem.getDivision()).toString();
        } else {
            str = StringsKt.trim(tripItem.getDivision()).toString();
            if (str.length() == 0) {
                str = StringsKt.trim(tripItem.getOperator()).toString();
            }
        }
        TextView textView20 = this.tripOperator;
        if (textView20 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tripOperator");
            throw null;
        }
        textView20.setText(str);
        return inflate;
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        // The inflater is cloned with the component-wrapped context, so views inflated in
        // onCreateView get their context through this fragment's component.
        LayoutInflater layoutInflater = super.onGetLayoutInflater(bundle);
        return layoutInflater.cloneInContext(new FragmentContextWrapper(layoutInflater, this));
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        FragmentContextWrapper wrapper = this.componentContext;
        // Throws IllegalStateException if the wrapper already exists and belongs to a different
        // activity. A first attach, with no wrapper yet, always passes.
        dagger.hilt.internal.Preconditions.checkState(wrapper == null || ComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }
}
