package ru.cyvezo.transport;

import androidx.fragment.app.Fragment;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * Hilt's fragment component: one per fragment instance, child of its activity's component. It
 * gives {@code by viewModels()} / {@code by activityViewModels()} in the fragment
 * (DefaultViewModelFactories.getFragmentFactory) the factory that builds the app's view models,
 * and injects the fragment's {@code @Inject} members.
 */
public final class FragmentCImpl implements FragmentComponent, app.ui.FragmentComponent, dagger.hilt.internal.GeneratedComponent,
        DefaultViewModelFactories.FragmentEntryPoint, app.ui.CardActionHandler,
        // the per-fragment injectors the Hilt fragment bases cast this component to
        app.ui.AmountFragmentInjector,
        app.ui.CardFragmentComponent,
        app.ui.CardSelectionMarker,
        app.ui.ClickListener,
        app.ui.ClickTarget,
        app.ui.CompleteOperationComponent,
        app.ui.DeviceListFragmentInjector,
        app.ui.DismissCallback,
        app.ui.FavoriteCardComponent,
        app.ui.FavoriteCardsComponent,
        app.ui.FeedbackComponent,
        app.ui.FeedbackSheetComponent,
        app.ui.FragmentComponentEntryPoint,
        app.ui.FragmentInjector,
        app.ui.FragmentInjector2,
        app.ui.HiltDialogComponentMarker,
        app.ui.HiltFragmentComponentMarker,
        app.ui.Injectable,
        app.ui.ItemFilter,
        app.ui.ItemHolder,
        app.ui.ListenerHolder,
        app.ui.LocationFragmentInjector,
        app.ui.MapOverlay,
        app.ui.MarkerOne,
        app.ui.MarkerThree,
        app.ui.NfcCardFragmentInjector,
        app.ui.OperationFragmentInjector,
        app.ui.PayWebFragmentInjector,
        app.ui.PersonalDetailsComponent,
        app.ui.PersonalEditFragmentInjector,
        app.ui.PlainMarkerCallback,
        app.ui.PlainMarkerHandler,
        app.ui.PlainMarkerListener,
        app.ui.ReceiptListener,
        app.ui.RegionComponent,
        app.ui.ScreenHook,
        app.ui.SelectPaymentFragmentInjector,
        app.ui.SelectionCallback,
        app.ui.ServiceDetailComponent,
        app.ui.SessionChecker,
        app.ui.SheetInjector,
        app.ui.SheetOwner,
        app.ui.TransportListener,
        app.ui.TripBottomSheetFragmentInjector,
        app.ui.VirtualCardBottomSheetComponent,
        app.ui.VirtualCardContinueComponent,
        app.ui.VirtualCardFragmentInjector,
        app.ui.VirtualCardRestoreDialogComponent,
        app.ui.VirtualCardsListComponentMarker,
        app.ui.VirtualCardsSettingsFragmentInjector,
        app.ui.WebServiceFragment2Injector,
        app.ui.WriteCardTerminalFragmentInjector,
        app.ui2.LoadViewComponent,
        app.ui2.ProfileComponent,
        app.ui2.RegionPickerListener,
        app.ui2.TransportCardComponent,
        app.ui2.TransportCardFragmentInjector,
        screens.CardBalanceComponent {

    public final ActivityCImpl activityComponent;
    public final Fragment fragment;

    public FragmentCImpl(ActivityCImpl activityComponent, Fragment fragment) {
        this.activityComponent = activityComponent;
        this.fragment = fragment;
    }

    @Override
    public void injectFragment(Fragment target) {
        InjectionSupport.injectMembers(activityComponent.graph, target);
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        return activityComponent.getHiltInternalFactoryFactory();
    }
}
