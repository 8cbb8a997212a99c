package com.dalvavan.microserver.modules.canaria.voicenavi;

import java.util.HashMap;
import java.util.Map;

/**
 * コマンドのクエリー文字列 (例: cmd=addPlaylist&amp;id=1&amp;contents=url|url)。値はデコードせずに保持する。
 */
class CommandRequest {

    private final Map<String, String> params;

    private CommandRequest(Map<String, String> params) {
        this.params = params;
    }

    static CommandRequest parse(String query) throws InvalidParamException {
        if (query == null || query.length() == 0) {
            throw new InvalidParamException("empty query");
        }
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
            } else if (pair.length() > 0) {
                params.put(pair, "");
            }
        }
        if (!params.containsKey("cmd")) {
            throw new InvalidParamException("no cmd parameter");
        }
        return new CommandRequest(params);
    }

    String getCommand() {
        return params.get("cmd");
    }

    int getId() throws InvalidParamException {
        String id = params.get("id");
        if (id == null) {
            throw new InvalidParamException("no id parameter");
        }
        try {
            return Integer.parseInt(id);
        } catch (NumberFormatException e) {
            throw new InvalidParamException("Invalid id param");
        }
    }

    String getString(String name) {
        return params.get(name);
    }

    boolean hasParam(String name) {
        return params.containsKey(name);
    }
}
