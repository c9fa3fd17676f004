package com.selvelin.controlplagas.di.component;

import com.selvelin.controlplagas.di.module.CloudModule;

import dagger.internal.Preconditions;

public final class DaggerCloudComponent implements CloudComponent {
  private DaggerCloudComponent(Builder builder) {
    assert builder != null;
  }

  public static Builder builder() {
    return new Builder();
  }

  public static CloudComponent create() {
    return builder().build();
  }

  public static final class Builder {
    private Builder() {}

    public CloudComponent build() {
      return new DaggerCloudComponent(this);
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This
     *     method is a no-op.
     */
    @Deprecated
    public Builder cloudModule(CloudModule cloudModule) {
      Preconditions.checkNotNull(cloudModule);
      return this;
    }
  }
}
