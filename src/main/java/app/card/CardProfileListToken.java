/*
 * Captures the generic List<? extends CardProfileResponseData> type so Gson can deserialize such
 * lists.
 */
package app.card;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import ru.cyvezo.transport.api.models.card.CardProfileResponseData;

public final class CardProfileListToken extends TypeToken<List<? extends CardProfileResponseData>> {
}
