package com.vivo.unionsdk.cmd;

public class ShowSecretaryCommand extends BaseCommand {
}
