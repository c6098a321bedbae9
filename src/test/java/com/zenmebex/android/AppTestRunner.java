/*
 * Robolectric runner used by every test here so that the app's Apache HTTP code runs against the
 * library on the test classpath.
 */
package com.zenmebex.android;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/** Robolectric, taking org.apache.http from HttpClient 4.5, not from the older classes android-all holds. */
public class AppTestRunner extends RobolectricTestRunner {

  public AppTestRunner(Class<?> testClass) throws InitializationError {
    super(testClass);
  }

  @Override
  protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
    // The sandbox class loader leaves org.apache.http. to its parent, so those classes come from
    // the test dependencies.
    return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).doNotAcquirePackage("org.apache.http.").build();
  }
}
