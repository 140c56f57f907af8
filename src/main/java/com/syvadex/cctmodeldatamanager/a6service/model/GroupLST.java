/*
 * Holds a token response: the token, tokenId and expirationDate strings, plus a Body. The Body
 * carries minutesValid, free-form metadata and a list of Path entries, each pairing a
 * requestedPath with a verb. Every field carries Gson's @Expose, so a Gson built with
 * excludeFieldsWithoutExposeAnnotation still reads and writes them. Each field also carries a
 * JsonField key name. The getters and setters only store and return references, with no validation
 * or copying.
 */
package com.syvadex.cctmodeldatamanager.a6service.model;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import unnamed.JsonField;

public class GroupLST {
    @Expose
    @JsonField(name="token")
    private String token;

    @Expose
    @JsonField(name="tokenId")
    private String tokenId;

    @Expose
    @JsonField(name="expirationDate")
    private String expirationDate;


    /**
     * Stays null until a setter or parser fills it; callers must check it before reaching into
     * minutesValid, metadata or paths.
     */
    @Expose
    @JsonField(name="body")
    private GroupLST.Body body;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public GroupLST.Body getBody() {
        return body;
    }

    public void setBody(GroupLST.Body body) {
        this.body = body;
    }

    /**
     * Non-static inner class, so building one in Java code needs an enclosing GroupLST instance,
     * as in outer.new Path().
     */
    public class Path {

        @Expose
        @JsonField(name="requestedPath")
        private String requestedPath;

        @Expose
        @JsonField(name="verb")
        private String verb;

        public String getRequestedPath() {
            return requestedPath;
        }

        public void setRequestedPath(String requestedPath) {
            this.requestedPath = requestedPath;
        }

        public String getVerb() {
            return verb;
        }

        public void setVerb(String verb) {
            this.verb = verb;
        }
    }


    /**
     * Also a non-static inner class, created in code as outer.new Body(); setBody stores whatever
     * instance is passed, including one made from a different outer object.
     */
    public class Body {

        @Expose
        @JsonField(name="minutesValid")
        private Integer minutesValid;

        /**
         * Declared as Object so any JSON shape can sit here; callers must check its runtime type
         * before casting.
         */
        @Expose
        @JsonField(name="metadata")
        private Object metadata;

        /**
         * Starts as an empty ArrayList, so getPaths returns a usable list unless setPaths was
         * given null; setPaths replaces the reference rather than copying entries.
         */
        @Expose
        @JsonField(name="paths")
        private List<Path> paths = new ArrayList<Path>();

        public List<Path> getPaths() {
            return paths;
        }

        public void setPaths(List<Path> paths) {
            this.paths = paths;
        }

        public Integer getMinutesValid() {
            return minutesValid;
        }

        public void setMinutesValid(Integer minutesValid) {
            this.minutesValid = minutesValid;
        }

        public Object getMetadata() {
            return metadata;
        }

        public void setMetadata(Object metadata) {
            this.metadata = metadata;
        }

    }

}
