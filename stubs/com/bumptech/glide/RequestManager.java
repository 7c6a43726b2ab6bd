// Stand-in for the Glide image library: starts a request for one picture address.
package com.bumptech.glide;

public class RequestManager {
    public RequestBuilder load(String model) {
        return new RequestBuilder(model);
    }
}
