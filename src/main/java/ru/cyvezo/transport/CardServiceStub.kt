package ru.cyvezo.transport

import account.UserSession
import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import android.os.RemoteException
import kotlin.jvm.internal.Ref
import ru.cyvezo.transport.CardService.Companion.findRegion
import app.ui2.SettingsStore
import app.host.session.DimensionUtils

internal abstract class CardServiceStub : Binder(), IInterface {
    override fun asBinder(): IBinder {
        return this
    }

    @Throws(RemoteException::class)
    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        if (code in 1..16777215) {
            data.enforceInterface("ru.cyvezo.transport.ICardService")
        }

        when (code) {
            IBinder.INTERFACE_TRANSACTION -> {
                reply?.writeString("ru.cyvezo.transport.ICardService")
                return true
            }

            TRANSACTION_checkAuth -> {
                var result = false
                val region = data.readInt()
                val email = data.readString()!!
                (this as CardServiceStub2).run {
                    val completed = Ref.BooleanRef()
                    if (UserSession.loadState == 0) {
                        UserSession.load()
                    }
                    val savedRegion = UserSession.region
                    val savedGroup = UserSession.regionGroup
                    run {
                        try {
                            if (!UserSession.isRegistered()) {
                                completed.element = false
                                return@run
                            }

                            if (UserSession.getEmail().lowercase() != email.lowercase()) {
                                completed.element = false
                                return@run
                            }
                        } catch (ex: Exception) {
                            return@run
                        }

                        try {
                            // switch to the requested region for the call, then restore the previous one
                            if (region != savedRegion) {
                                val item = service.findRegion(region)
                                item ?: throw Exception()
                                SettingsStore.putInt(item.group, "settings", "region-group")
                                UserSession.regionGroup = item.group
                                SettingsStore.putInt(item.id, "settings", "region")
                                UserSession.region = item.id
                            }

                            DimensionUtils.runBlockingMain { service.startSession(completed) }

                            SettingsStore.putInt(savedGroup, "settings", "region-group")
                            UserSession.regionGroup = savedGroup
                            SettingsStore.putInt(savedRegion, "settings", "region")
                            UserSession.region = savedRegion
                        } catch (ex: Exception) {
                        }
                    }

                    result = completed.element
                }

                reply?.writeNoException()
                reply?.writeInt(if (result) 1 else 0)
                return true
            }

            TRANSACTION_cardStatus -> {
                var result: Int
                val region = data.readInt()
                val token = data.readString()!!
                (this as CardServiceStub2).run {
                    val status = Ref.IntRef()
                    status.element = -1
                    if (UserSession.loadState == 0) {
                        UserSession.load()
                    }
                    val savedRegion = UserSession.region
                    val savedGroup = UserSession.regionGroup
                    run {
                        // switch to the requested region for the call, then restore the previous one
                        if (region != savedRegion) {
                            val regionItem = service.findRegion(region) ?: return@run
                            SettingsStore.putInt(regionItem.group, "settings", "region-group")
                            UserSession.regionGroup = regionItem.group
                            SettingsStore.putInt(regionItem.id, "settings", "region")
                            UserSession.region = regionItem.id
                        }

                        DimensionUtils.runBlockingMain { service.checkCardStatus(token, status) }

                        SettingsStore.putInt(savedGroup, "settings", "region-group")
                        UserSession.regionGroup = savedGroup
                        SettingsStore.putInt(savedRegion, "settings", "region")
                        UserSession.region = savedRegion
                    }

                    result = status.element
                }

                reply?.writeNoException()
                reply?.writeInt(result)
                return true
            }

            TRANSACTION_cardActivate -> {
                var result = false
                val region = data.readInt()
                val token = data.readString()!!
                (this as CardServiceStub2).run {
                    val success = Ref.BooleanRef()
                    if (UserSession.loadState == 0) {
                        UserSession.load()
                    }
                    val savedRegion = UserSession.region
                    val savedGroup = UserSession.regionGroup

                    run {
                        // switch to the requested region for the call, then restore the previous one
                        if (region != savedRegion) {
                            val regionItem = service.findRegion(region) ?: return@run
                            SettingsStore.putInt(regionItem.group, "settings", "region-group")
                            UserSession.regionGroup = regionItem.group
                            SettingsStore.putInt(regionItem.id, "settings", "region")
                            UserSession.region = regionItem.id
                        }

                        DimensionUtils.runBlockingMain { service.updateCardNumber(token, success) }

                        SettingsStore.putInt(savedGroup, "settings", "region-group")
                        UserSession.regionGroup = savedGroup
                        SettingsStore.putInt(savedRegion, "settings", "region")
                        UserSession.region = savedRegion
                    }

                    result = success.element
                }

                reply?.writeNoException()
                reply?.writeInt(if (result) 1 else 0)
                return true
            }

            TRANSACTION_signup -> {
                var result = false
                val region = data.readInt()
                val email = data.readString()!!
                (this as CardServiceStub2).run {
                    val registered = Ref.BooleanRef()

                    DimensionUtils.runBlockingMain { service.selectRegion(region, email, registered) }

                    result = registered.element
                }

                reply?.writeNoException()
                reply?.writeInt(if (result) 1 else 0)
                return true
            }

            TRANSACTION_signupConfirm -> {
                var result = false
                data.readInt()
                data.readString()!!
                val otp = data.readString()!!
                (this as CardServiceStub2).run {
                    val loggedIn = Ref.BooleanRef()

                    DimensionUtils.runBlockingMain { service.initializeCardSession(otp, loggedIn) }

                    result = loggedIn.element
                }

                reply?.writeNoException()
                reply?.writeInt(if (result) 1 else 0)
                return true
            }

            TRANSACTION_offer -> {
                var result: String?
                val region = data.readInt()
                (this as CardServiceStub2).run {
                    val url = Ref.ObjectRef<String>()
                    url.element = ""
                    if (UserSession.loadState == 0) {
                        UserSession.load()
                    }
                    val savedRegion = UserSession.region
                    val savedGroup = UserSession.regionGroup
                    run {
                        // switch to the requested region for the call, then restore the previous one
                        if (region != savedRegion) {
                            val regionItem = service.findRegion(region) ?: return@run
                            SettingsStore.putInt(regionItem.group, "settings", "region-group")
                            UserSession.regionGroup = regionItem.group
                            SettingsStore.putInt(regionItem.id, "settings", "region")
                            UserSession.region = regionItem.id
                        }

                        DimensionUtils.runBlockingMain { service.fetchOfferUrl(url) }

                        SettingsStore.putInt(savedGroup, "settings", "region-group")
                        UserSession.regionGroup = savedGroup
                        SettingsStore.putInt(savedRegion, "settings", "region")
                        UserSession.region = savedRegion
                    }

                    result = url.element
                }

                reply?.writeNoException()
                reply?.writeString(result)
                return true
            }

            else -> return super.onTransact(code, data, reply, flags)
        }
    }

    companion object {
        const val TRANSACTION_checkAuth = 1
        const val TRANSACTION_cardStatus = 2
        const val TRANSACTION_cardActivate = 3
        const val TRANSACTION_signup = 4
        const val TRANSACTION_signupConfirm = 5
        const val TRANSACTION_offer = 6
    }
}
