/*
 * Stand-in for the module library's marker annotation (com.razerdp:annotations is not served):
 * it marks the classes that implement a module service.
 */
package com.razerdp.annotations.modules;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface ServiceImpl {
}
