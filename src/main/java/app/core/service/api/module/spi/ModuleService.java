package app.core.service.api.module.spi;

/** Marker of the app's own module. */
public interface ModuleService {
}
