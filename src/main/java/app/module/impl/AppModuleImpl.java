/*
 * ModuleService implementation annotated @ServiceImpl that declares no members.
 */
package app.module.impl;

import com.razerdp.annotations.modules.ServiceImpl;

import app.core.service.api.module.spi.ModuleService;

@ServiceImpl
public class AppModuleImpl implements ModuleService {

}
