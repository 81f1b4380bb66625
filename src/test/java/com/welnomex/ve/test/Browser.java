package com.welnomex.ve.test;

import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

/**
 * A user's browser on the VE: keeps the session cookie, does not follow redirects.
 */
public class Browser
{
    private final String base;
    /**
     * Each Browser has its own cookie store, so each keeps its own session. Redirects are not
     * followed, so a 302 and its Location stay visible.
     */
    private final HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();

    /** The status, Location header and body of the last answer. */
    public int status;
    public String location;
    public String body;

    public Browser() throws Exception
    {
        base = VeServer.start();
    }

    /** A browser logged in with the given user name and password. */
    public static Browser loggedIn(String username, String password) throws Exception
    {
        Browser browser = new Browser();
        browser.post("/login", "j_username", username, "j_password", password);
        // A good login answers with a redirect; anything else means the account or password was
        // refused.
        if (browser.status != 302)
            throw new IllegalStateException("login failed: " + browser.body);
        return browser;
    }

    /** GET of a path such as /ve/about?x=1; returns the body. */
    public String get(String path) throws Exception
    {
        return send(HttpRequest.newBuilder(URI.create(base + path)).GET());
    }

    /** GET of a path whose answer is binary, such as an image; returns the bytes (body is not set). */
    public byte[] getBytes(String path) throws Exception
    {
        HttpResponse<byte[]> response = client.send(HttpRequest.newBuilder(URI.create(base + path)).GET().build(),
            HttpResponse.BodyHandlers.ofByteArray());
        // Only the status is updated; location and body keep the values of the answer before.
        status = response.statusCode();
        return response.body();
    }

    /** POST of a form: name, value, name, value, ...; returns the body. */
    public String post(String path, String... form) throws Exception
    {
        StringBuilder data = new StringBuilder();
        // The form must hold pairs: an odd count of strings fails on the missing value. URLEncoder
        // sends a blank as "+".
        for (int i = 0; i < form.length; i += 2)
            data.append(i == 0 ? "" : "&").append(URLEncoder.encode(form[i], StandardCharsets.UTF_8))
                .append('=').append(URLEncoder.encode(form[i + 1], StandardCharsets.UTF_8));
        return send(HttpRequest.newBuilder(URI.create(base + path))
            .header("Content-Type", "application/x-www-form-urlencoded")
            .POST(HttpRequest.BodyPublishers.ofString(data.toString())));
    }

    private String send(HttpRequest.Builder request) throws Exception
    {
        HttpResponse<String> response = client.send(request.build(), HttpResponse.BodyHandlers.ofString());
        status = response.statusCode();
        // Null when the answer has no Location header.
        location = response.headers().firstValue("Location").orElse(null);
        body = response.body();
        return body;
    }
}
