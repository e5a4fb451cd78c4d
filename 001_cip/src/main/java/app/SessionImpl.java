/*
 * Holds a session's text and images for an owning AppEnvironment. Each setter stores its value and
 * then calls the manager's notifySession, so every change is published at once.
 */
package app;

final class SessionImpl implements ApplicationStatus
{
  private String text;
  private app.display.AnimatedGraphic image = null;
  private app.display.AnimatedGraphic altImage = null;
  private final AppEnvironment owner;

  SessionImpl(AppEnvironment owner, String text)
  {
    this.owner = owner;
    this.text = text;
  }

  public String getText()
  {
    return this.text;
  }

  public void setText(String text)
  {
    // Setting null, as the session timer in AppEnvironment does, still sends a notification.
    this.text = text;
    this.owner.getManager().notifySession(this.owner, this);
  }

  public app.display.AnimatedGraphic getImage()
  {
    return this.image;
  }

  public void setImage(app.display.AnimatedGraphic image)
  {
    this.image = image;
    this.owner.getManager().notifySession(this.owner, this);
  }

  public app.display.AnimatedGraphic getAltImage() {
    return this.altImage;
  }
}
