package cip.sccp;

class ShortFormatMessage extends RouteTable  {

  /* Constructor */
  private ShortFormatMessage(ConfigContext parent) {
    super(parent, new int[][]
        {
          {0, 1, 34}
        });
  }
}
