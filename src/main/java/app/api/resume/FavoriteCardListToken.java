package app.api.resume;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import ru.cyvezo.transport.api.models.favorite.FavoriteCardItem;

/** Type token for deserializing a list of FavoriteCardItem. */
public final class FavoriteCardListToken extends TypeToken<List<? extends FavoriteCardItem>> {
}
