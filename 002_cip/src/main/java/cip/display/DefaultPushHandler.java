package cip.display;

/**
 * The handler of pushed pointer URIs ("Pointer:Down:x:y", "Pointer:Up:x:y", "Pointer:Move:x:y")
 * under the name R2d registers it by: the 001 app.display.PointerCommandHandler.
 */
class DefaultPushHandler extends app.display.PointerCommandHandler implements cip.push.PushHandler {
}
