/*
 * Implements AppComponent by wiring app-wide providers from AppModule and CloudModule. The builder
 * needs an AppModule and creates a CloudModule if none is given. initialize then builds the
 * providers in dependency order: application, HTTP cache, OkHttp client, REST API, cloud data
 * source and data source factory, with SharedPreferences built from the application. Each provider
 * is wrapped in DoubleCheck, so the first get() creates the object and later calls return that
 * same instance for the life of this component.
 */
package com.selvelin.controlplagas.di.component;

import android.content.SharedPreferences;

import com.selvelin.controlplagas.MyApplication;
import com.selvelin.controlplagas.data.cloud.CloudDataSource;
import com.selvelin.controlplagas.data.cloud.RestApi;
import com.selvelin.controlplagas.data.factory.DataSourceFactory;
import com.selvelin.controlplagas.di.module.AppModule;
import com.selvelin.controlplagas.di.module.AppModule_ProvideDataSourceFactoryFactory;
import com.selvelin.controlplagas.di.module.AppModule_ProvideMyApplicationFactory;
import com.selvelin.controlplagas.di.module.AppModule_ProvideNavigatorFactory;
import com.selvelin.controlplagas.di.module.AppModule_ProvideSharedPreferencesFactory;
import com.selvelin.controlplagas.di.module.CloudModule;
import com.selvelin.controlplagas.di.module.CloudModule_ProvideApiServiceFactory;
import com.selvelin.controlplagas.di.module.CloudModule_ProvideCloudDataSourceFactory;
import com.selvelin.controlplagas.di.module.CloudModule_ProvideOkHttpCacheFactory;
import com.selvelin.controlplagas.di.module.CloudModule_ProvideOkHttpClientFactory;
import com.selvelin.controlplagas.navigation.Navigator;
import com.selvelin.controlplagas.view.activity.BaseActivity;

import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Each field holds a memoizing provider; objects are created lazily on the first get(), not when
   * the component is built.
   */
  private Provider<MyApplication> provideMyApplicationProvider;

  private Provider<Navigator> provideNavigatorProvider;

  private Provider<Cache> provideOkHttpCacheProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<RestApi> provideApiServiceProvider;

  private Provider<CloudDataSource> provideCloudDataSourceProvider;

  private Provider<DataSourceFactory> provideDataSourceFactoryProvider;

  private Provider<SharedPreferences> provideSharedPreferencesProvider;

  private DaggerAppComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each provider is assigned before it is passed to a later factory, since a field
   * still null at that point would be handed over as null.
   */
  private void initialize(final Builder builder) {

    this.provideMyApplicationProvider =
        DoubleCheck.provider(AppModule_ProvideMyApplicationFactory.create(builder.appModule));

    this.provideNavigatorProvider =
        DoubleCheck.provider(AppModule_ProvideNavigatorFactory.create(builder.appModule));

    // The cache reuses the single application provider, so cache and SharedPreferences depend on
    // the same application instance.
    this.provideOkHttpCacheProvider =
        DoubleCheck.provider(
            CloudModule_ProvideOkHttpCacheFactory.create(
                builder.cloudModule, provideMyApplicationProvider));

    this.provideOkHttpClientProvider =
        DoubleCheck.provider(
            CloudModule_ProvideOkHttpClientFactory.create(
                builder.cloudModule, provideOkHttpCacheProvider));

    this.provideApiServiceProvider =
        DoubleCheck.provider(
            CloudModule_ProvideApiServiceFactory.create(
                builder.cloudModule, provideOkHttpClientProvider));

    this.provideCloudDataSourceProvider =
        DoubleCheck.provider(
            CloudModule_ProvideCloudDataSourceFactory.create(
                builder.cloudModule, provideApiServiceProvider));

    // The data source factory sits at the end of the chain, so its first get() creates the cache,
    // client, API and cloud source if they don't exist yet.
    this.provideDataSourceFactoryProvider =
        DoubleCheck.provider(
            AppModule_ProvideDataSourceFactoryFactory.create(
                builder.appModule, provideCloudDataSourceProvider));

    this.provideSharedPreferencesProvider =
        DoubleCheck.provider(
            AppModule_ProvideSharedPreferencesFactory.create(
                builder.appModule, provideMyApplicationProvider));
  }

  @Override
  public MyApplication app() {
    return provideMyApplicationProvider.get();
  }

  @Override
  public Navigator navigator() {
    return provideNavigatorProvider.get();
  }

  @Override
  public DataSourceFactory dataFactory() {
    return provideDataSourceFactoryProvider.get();
  }

  @Override
  public SharedPreferences sharedPreferences() {
    return provideSharedPreferencesProvider.get();
  }

  /**
   * No members are set on the activity; the call leaves it unchanged.
   */
  @Override
  public void inject(BaseActivity baseActivity) {
    MembersInjectors.<BaseActivity>noOp().injectMembers(baseActivity);
  }

  public static final class Builder {
    private CloudModule cloudModule;

    private AppModule appModule;

    private Builder() {}

    /**
     * A missing AppModule fails at once with IllegalStateException; CloudModule is optional and
     * defaults to a new instance.
     */
    public AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (cloudModule == null) {
        this.cloudModule = new CloudModule();
      }
      return new DaggerAppComponent(this);
    }

    /**
     * A null module is rejected here by checkNotNull with NullPointerException, before build()
     * runs.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder cloudModule(CloudModule cloudModule) {
      this.cloudModule = Preconditions.checkNotNull(cloudModule);
      return this;
    }
  }
}
