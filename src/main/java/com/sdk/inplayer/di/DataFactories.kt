/*
 * Builds the schedulers and repositories of the graph. The schedulers pair a daemon thread pool
 * for work with the main looper for answers. The two working repositories pull their gateways from
 * the module by type. The other factories return empty objects of interfaces that declare no
 * members.
 */
package com.sdk.inplayer.di

import android.os.Handler
import android.os.Looper
import com.sdk.data.repository.InPlayerAccountRepositoryImpl
import com.sdk.data.repository.InPlayerAssetsRepositoryImpl
import com.sdk.data.repository.gateway.PaymentsRemote
import com.sdk.data.repository.gateway.SubscriptionRemote
import com.sdk.domain.gateway.InPlayerAccountRepository
import com.sdk.domain.gateway.InPlayerAssetsRepository
import com.sdk.domain.gateway.InPlayerPaymentRepository
import com.sdk.domain.gateway.InPlayerSubscriptionsRepository
import com.sdk.domain.schedulers.InPlayerSchedulers
import com.sdk.notification.gateway.InPlayerAWSCredentialsRepository
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition
import java.util.concurrent.Executor
import java.util.concurrent.Executors

// The data-layer factories DataModuleInit registers.

/** Network work runs on daemon threads; answers go to the main looper, where callers touch views. */
internal object SchedulersFactory : (ParameterList) -> InPlayerSchedulers {
    /**
     * Each invoke creates a new thread pool; how many pools exist depends on how DataModuleInit
     * binds this factory.
     */
    override fun invoke(it: ParameterList): InPlayerSchedulers = object : InPlayerSchedulers {
        // A cached pool starts a thread when none is idle and reuses idle ones, so parallel calls
        // don't queue; daemon threads never keep the process alive, and every thread is named
        // InPlayer-io.
        override val io: Executor = Executors.newCachedThreadPool { task -> Thread(task, "InPlayer-io").apply { isDaemon = true } }
        // A new Handler per task posts to the main looper, which runs done callbacks in the order
        // they were posted.
        override val main: Executor = Executor { task -> Handler(Looper.getMainLooper()).post(task) }
    }
}

internal class InPlayerAccountRepositoryFactory(private val module: ModuleDefinition) : (ParameterList) -> InPlayerAccountRepository {
    /**
     * The first get() resolves AccountRemote and the second UserLocalAuthenticator, matching the
     * constructor's parameter order.
     */
    override fun invoke(it: ParameterList): InPlayerAccountRepository = InPlayerAccountRepositoryImpl(module.get(), module.get())
}

internal class InPlayerAssetsRepositoryFactory(private val module: ModuleDefinition) : (ParameterList) -> InPlayerAssetsRepository {
    /**
     * Resolves the AssetsRemote gateway by type.
     */
    override fun invoke(it: ParameterList): InPlayerAssetsRepository = InPlayerAssetsRepositoryImpl(module.get())
}

// Payments, subscriptions and notification credentials have no calls yet: empty gateways.

internal class PaymentsRemoteFactory(module: ModuleDefinition) : (ParameterList) -> PaymentsRemote {
    /**
     * Returns a new empty object on each invoke, since PaymentsRemote declares no members.
     */
    override fun invoke(it: ParameterList): PaymentsRemote = object : PaymentsRemote {}
}

internal class SubscriptionRemoteFactory(module: ModuleDefinition) : (ParameterList) -> SubscriptionRemote {
    /**
     * SubscriptionRemote declares no members, so an empty object satisfies it.
     */
    override fun invoke(it: ParameterList): SubscriptionRemote = object : SubscriptionRemote {}
}

internal class InPlayerPaymentRepositoryFactory(module: ModuleDefinition) : (ParameterList) -> InPlayerPaymentRepository {
    /**
     * InPlayerPaymentRepository declares no members, so an empty object satisfies it.
     */
    override fun invoke(it: ParameterList): InPlayerPaymentRepository = object : InPlayerPaymentRepository {}
}

internal class InPlayerSubscriptionsRepositoryFactory(module: ModuleDefinition) : (ParameterList) -> InPlayerSubscriptionsRepository {
    /**
     * A new empty object per invoke.
     */
    override fun invoke(it: ParameterList): InPlayerSubscriptionsRepository = object : InPlayerSubscriptionsRepository {}
}

internal class InPlayerAWSCredentialsRepositoryFactory(module: ModuleDefinition) : (ParameterList) -> InPlayerAWSCredentialsRepository {
    /**
     * An object with no members compiles only while InPlayerAWSCredentialsRepository declares no
     * abstract ones.
     */
    override fun invoke(it: ParameterList): InPlayerAWSCredentialsRepository = object : InPlayerAWSCredentialsRepository {}
}
