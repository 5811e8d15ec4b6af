package com.obdator.publish.bean;

/**
 * A specification (中规, 美规...) offered when publishing.
 */
public class Rule {
    private String id;
    private String name;

    public Rule(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
