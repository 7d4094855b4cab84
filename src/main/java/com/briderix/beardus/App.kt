/*
 * Starts Koin when the application is created and declares the object graph. One database and one
 * DataSource built on it are shared by the whole process. Each request for a screen's view model
 * gets a new one, given the application and that DataSource.
 */
package com.briderix.beardus

import android.app.Application
import com.app.core.ui.purchase.PurchaseViewModel
import com.briderix.beardus.model.sources.DataSource
import com.briderix.beardus.model.sources.db.DataBase
import com.briderix.beardus.ui.main.MainViewModel
import com.briderix.beardus.ui.map.MapViewModel
import com.briderix.beardus.ui.splash.SplashViewModel
import com.briderix.beardus.ui.usage.UsageViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.dsl.module

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        startKoin {
            // androidContext is registered first, because the database and DataSource definitions
            // resolve it when they are first requested.
            androidContext(this@App)
            modules(module {
                single { DataBase.getDatabase(androidContext()) }
                single { DataSource(androidContext(), get()) }
                viewModel { SplashViewModel(androidApplication(), get()) }
                viewModel { MainViewModel(androidApplication(), get()) }
                viewModel { MapViewModel(androidApplication(), get()) }
                viewModel { UsageViewModel(androidApplication(), get()) }
                viewModel { PurchaseViewModel() }
            })
        }
    }
}
