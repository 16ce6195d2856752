package ru.cyvezo.transport;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

/**
 * Hilt's view-model component: one per view model that Hilt's factory creates, holding that view
 * model's SavedStateHandle. Its map hands HiltViewModelFactory a provider per app view model,
 * which builds the view model with the graph's bindings (WorkersHolder, VirtualCipurseCardWorker,
 * MigrationHelperImpl, RegionsListHolder, the paging source factories).
 */
public final class ViewModelCImpl implements ViewModelComponent, dagger.hilt.internal.GeneratedComponent,
        HiltViewModelFactory.ViewModelFactoriesEntryPoint {

    /** The app's view models, by class name (the @HiltViewModel keys). */
    public static final List<String> VIEW_MODELS = Collections.unmodifiableList(Arrays.asList(
            "ru.cyvezo.transport.activity.ServerConnectViewModel",
            "ru.cyvezo.transport.activity.SharedCardInfoViewModel",
            "ru.cyvezo.transport.activity.SharedVirtualCardIssueViewModel",
            "ru.cyvezo.transport.activity.SplashFragmentViewModel",
            "ru.cyvezo.transport.fragment.AttachCardFragmentViewModel",
            "ru.cyvezo.transport.fragment.BannersViewModel",
            "ru.cyvezo.transport.fragment.CardBalanceFragmentViewModel",
            "ru.cyvezo.transport.fragment.CardNfcFragmentViewModel",
            "ru.cyvezo.transport.fragment.CardNumberFragmentViewModel",
            "ru.cyvezo.transport.fragment.DeviceListFragmentViewModel",
            "ru.cyvezo.transport.fragment.DrawerBottomSheetFragmentViewModel",
            "ru.cyvezo.transport.fragment.EmailEditConfirmFragmentViewModel",
            "ru.cyvezo.transport.fragment.EmailEditFragmentViewModel",
            "ru.cyvezo.transport.fragment.FaqFragmentViewModel",
            "ru.cyvezo.transport.fragment.FaqViewModel",
            "ru.cyvezo.transport.fragment.FavoriteCardsViewModel",
            "ru.cyvezo.transport.fragment.FeedbackFragmentViewModel",
            "ru.cyvezo.transport.fragment.HomeFragmentViewModel",
            "ru.cyvezo.transport.fragment.InfoViewModel",
            "ru.cyvezo.transport.fragment.MapFragmentViewModel",
            "ru.cyvezo.transport.fragment.NewsFragmentViewModel",
            "ru.cyvezo.transport.fragment.NewsIconsViewModel",
            "ru.cyvezo.transport.fragment.NewsListFragmentViewModel",
            "ru.cyvezo.transport.fragment.NewsViewModel",
            "ru.cyvezo.transport.fragment.NotificationsFragmentViewModel",
            "ru.cyvezo.transport.fragment.OperationFragmentViewModel",
            "ru.cyvezo.transport.fragment.OperationsListFragmentViewModel",
            "ru.cyvezo.transport.fragment.PaymethodListFragmentViewModel",
            "ru.cyvezo.transport.fragment.PersonalEditFragmentViewModel",
            "ru.cyvezo.transport.fragment.ProfileViewModel",
            "ru.cyvezo.transport.fragment.PurchaseFragmentViewModel",
            "ru.cyvezo.transport.fragment.RegionMapViewModel",
            "ru.cyvezo.transport.fragment.ServicesViewModel",
            "ru.cyvezo.transport.fragment.SettingsFragmentViewModel",
            "ru.cyvezo.transport.fragment.SignupConfirmFragmentViewModel",
            "ru.cyvezo.transport.fragment.SignupEmailFragmentViewModel",
            "ru.cyvezo.transport.fragment.SignupProfileFragmentViewModel",
            "ru.cyvezo.transport.fragment.SignupRegionFragmentViewModel",
            "ru.cyvezo.transport.fragment.SignupSecureFragmentViewModel",
            "ru.cyvezo.transport.fragment.SupportFragmentViewModel"
    ));

    private final ProviderComponent graph;
    private final SavedStateHandle savedStateHandle;

    public ViewModelCImpl(ProviderComponent graph, SavedStateHandle savedStateHandle) {
        this.graph = graph;
        this.savedStateHandle = savedStateHandle;
    }

    /**
     * The names HiltViewModelFactory routes to this component: the listed view models, and any
     * other view model whose constructor takes graph bindings.
     */
    public static Set<String> keys(ProviderComponent graph) {
        return new AbstractSet<String>() {
            @Override
            public boolean contains(Object name) {
                if (!(name instanceof String)) {
                    return false;
                }
                if (VIEW_MODELS.contains(name)) {
                    return true;
                }
                try {
                    Class<?> type = Class.forName((String) name);
                    return ViewModel.class.isAssignableFrom(type) && InjectionSupport.takesBindings(graph, type);
                } catch (ClassNotFoundException e) {
                    return false;
                }
            }

            @Override
            public Iterator<String> iterator() {
                return VIEW_MODELS.iterator();
            }

            @Override
            public int size() {
                return VIEW_MODELS.size();
            }
        };
    }

    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
        Set<String> keys = keys(graph);
        return new AbstractMap<String, Provider<ViewModel>>() {
            @Override
            public Provider<ViewModel> get(Object key) {
                if (!keys.contains(key)) {
                    return null;
                }
                return () -> create((String) key);
            }

            @Override
            public boolean containsKey(Object key) {
                return keys.contains(key);
            }

            @Override
            public Set<Entry<String, Provider<ViewModel>>> entrySet() {
                Set<Entry<String, Provider<ViewModel>>> entries = new LinkedHashSet<>();
                for (String name : VIEW_MODELS) {
                    entries.add(new SimpleImmutableEntry<>(name, () -> create(name)));
                }
                return entries;
            }
        };
    }

    /** Builds the view model {@code name} with its bindings and this component's SavedStateHandle. */
    public ViewModel create(String name) {
        Class<?> type;
        try {
            type = Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("View model " + name + " is not in the app", e);
        }
        Map<Class<?>, Object> extras = new HashMap<>();
        extras.put(SavedStateHandle.class, savedStateHandle);
        return (ViewModel) InjectionSupport.construct(graph, type, extras);
    }

    /** Builder Hilt's factory uses: one component per created view model. */
    public static final class Builder implements ViewModelComponentBuilder {
        private final ProviderComponent graph;
        private SavedStateHandle savedStateHandle;

        public Builder(ProviderComponent graph) {
            this.graph = graph;
        }

        @Override
        public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
            this.savedStateHandle = dagger.internal.Preconditions.checkNotNull(handle);
            return this;
        }

        @Override
        public ViewModelComponent build() {
            dagger.internal.Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
            return new ViewModelCImpl(graph, savedStateHandle);
        }
    }
}
