package ru.cyvezo.transport

import account.Codec
import account.UserSession
import android.content.Intent
import android.os.IBinder
import android.util.Log
import app.news.sync.AuthController
import app.news.sync.CardSessionFactory
import app.cards.InfoSource
import dagger.hilt.android.AndroidEntryPoint
import controllers.MapController as ApiContainer
import kotlin.jvm.internal.Ref
import ru.cyvezo.transport.api.models.info.RegionItem
import ru.cyvezo.transport.virtualcard.VirtualCipurseCardWorker
import app.ui2.SettingsStore
import app.host.session.DimensionUtils
import kotlin.text.substring

@AndroidEntryPoint
class CardService : Hilt_CardService() {
    private val binder = CardServiceStub2(this)

    lateinit var regionsList: List<RegionItem>

    lateinit var cardWorker: CardSessionFactory
    lateinit var virtualCipurseWorker: VirtualCipurseCardWorker
    var cardKeys: ApiContainer? = null
    var cardSettings: InfoSource? = null
    var cardStore: AuthController? = null
    var secretKeyReady = false

    override fun onBind(intent: Intent): IBinder? {
        val loadMapsFinished = Ref.BooleanRef()

        if (UserSession.loadState == 0) {
            UserSession.load()
        }

        DimensionUtils.runBlockingMain(LoadMapsContinuation(this, loadMapsFinished, null))

        return if (loadMapsFinished.element && regionsList.isNotEmpty()) binder else null
    }

    internal companion object {
        fun CardService.resetSecretKey() {
            try {
                try {
                    if (!App.shouldKeepSecretKey()) {
                        UserSession.secretKey = null
                    }
                } catch (ex: Exception) {
                    Log.d(UserSession.TAG, "Secret key encryption failed.", ex)
                }
                secretKeyReady = false
            } catch (ex: Exception) {
            }
        }

        fun CardService.loadControlKey() {
            if (restoreControlKey()) secretKeyReady = true
        }

        /**
         * A PIN-secured secret key is held again from "ctrl-magic" (the passphrase of the last PIN
         * entry), so that a login can open it before the PIN is asked: true when it was restored.
         */
        fun restoreControlKey(): Boolean {
            try {
                if (UserSession.isPinSecure() && UserSession.isKeyEmpty()) {
                    val magicKey = SettingsStore.getString("settings", "ctrl-magic", "")!!

                    // the stored value is split after its first 22 characters
                    val encKeyB64 = magicKey.substring(0, 22)
                    val encDataB64 = magicKey.substring(magicKey.length - 22)

                    if (encDataB64.isEmpty() || encKeyB64.isEmpty()) {
                        throw Exception()
                    }

                    UserSession.saveSecretKey(
                        SettingsStore.decrypt(
                            Codec.decode(encKeyB64),
                            SettingsStore.keyFrom(Codec.decodeKey(encDataB64)),
                            SettingsStore.ivFrom(SettingsStore.keyFrom(Codec.decodeKey(encDataB64))),
                            true
                        )
                    )

                    return true
                }
            } catch (ex: Exception) {
            }
            return false
        }

        fun CardService.findRegion(regionID: Int): RegionItem? {
            try {
                for (item in regionsList) {
                    if (item.id == regionID) {
                        return item
                    }
                }

                return null
            } catch (ex: Exception) {
            }
            return null
        }
    }
}
