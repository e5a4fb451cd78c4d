package ipphone.xml;

/**
 * One item of a response list: the URL it answers, its data and its status.
 */
final class Resource
{
    final String url;
    final String data;
    final String status;

    Resource(String url, String data, String status)
    {
        this.url = url;
        this.data = data;
        this.status = status;
    }
}
