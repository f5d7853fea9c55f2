/*
 * Declares the call the activity component uses to fill DepartmentActivity's injected fields.
 */
package com.nj.wellsign.features.main.directory.team;

public interface DepartmentActivity_GeneratedInjector {
  void injectDepartmentActivity(DepartmentActivity departmentActivity);
}
