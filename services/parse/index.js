// Parse Server for the app on this machine: http://localhost:1337/parse/ with the app id and client key of
// application/AppConfig, on PostgreSQL. services/start runs it and gives it PARSE_DATABASE_URI and PARSE_MASTER_KEY
// (and parse-server's own PARSE_SERVER_LOGS_FOLDER).
const express = require('express');
const { ParseServer } = require('parse-server');

const port = Number(process.env.PARSE_PORT || 1337);
const server = new ParseServer({
  appId: 'wellsign-local',
  clientKey: 'wellsign-local-client',
  masterKey: process.env.PARSE_MASTER_KEY,
  databaseURI: process.env.PARSE_DATABASE_URI,
  serverURL: `http://localhost:${port}/parse`,
  // the app and the API stand-in create their classes as they write them
  allowClientClassCreation: true,
});

server.start().then(() => {
  const app = express();
  app.use('/parse', server.app);
  app.listen(port, () => console.log(`Parse Server at http://localhost:${port}/parse/`));
});
