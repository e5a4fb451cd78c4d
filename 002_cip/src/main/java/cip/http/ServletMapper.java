package cip.http;

import net.jalvovia.RequestStore;

/**
 * Maps servlet paths to servlet class names in the RequestStore the servlet task reads.
 */
final class ServletMapper {
   private static final ServletMapper instance = new ServletMapper();

   static ServletMapper getInstance() {
      return instance;
   }

   void mapServlet(String path, String servletName) {
      RequestStore.getInstance().put(path, servletName);
   }

   void clear() {
      RequestStore.getInstance().clear();
   }
}
