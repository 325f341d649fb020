/*
 * Wraps the factory of each component that has a name so that building it runs inside a trace
 * section labelled with that name. Components without a name pass through unchanged, and the
 * returned list keeps the registrar's order.
 */
package component.tracing;

import di.provider.Component;
import di.provider.ComponentContainer;
import di.provider.ComponentRegistrarProcessor;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

public class TracingComponentProcessor implements ComponentRegistrarProcessor {

  private static Object createTraced(String name, Component base, ComponentContainer container) {
    try {
      // The finally block closes the section even when the factory throws, so every begin is
      // paired with an end.
      TraceSection.begin(name);
      return base.getFactory().create(container);
    } finally {
      TraceSection.end();
    }
  }

  @Override
  public List<Component<?>> processComponents(ComponentRegistrar registrar) {
    List<Component<?>> processed = new ArrayList<>();
    for (Component<?> base : registrar.getComponents()) {
      String name = base.getName();
      if (name != null) {
        // The lambda captures this separate variable because base is reassigned on the next line.
        Component<?> original = base;
        base = base.withFactory(container -> createTraced(name, original, container));
      }
      processed.add(base);
    }
    return processed;
  }
}
